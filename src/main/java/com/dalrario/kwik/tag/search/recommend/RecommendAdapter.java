/*
 * Renders recommended tags as rows and turns a tap on a row into the search screen's result. Each
 * row shows the tag name, its photo count and a fixed tag icon. Tapping a row sets the activity
 * result to that tag, closes the activity and logs the click with the row's rank in the page list.
 */
package com.dalrario.kwik.tag.search.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.response.TagSummary;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.search.TagSearchActivity;
import com.dalrario.kwik.tag.search.log.TopicLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class RecommendAdapter extends RecyclerAdapter<TagSummary> {
    @Override
    protected View onCreateItemView(ViewGroup parent, int type) {
        return ViewUtils.inflate(parent, R.layout.tag_search_recommend_item);
    }

    @Override
    protected RecyclerPresenter<TagSummary> createPresenter(int type) {
        // There is a single view type, so every row gets the same root presenter with one
        // RecommendHolder child that does all the binding.
        RecyclerPresenter<TagSummary> presenters = new RecyclerPresenter<>();
        presenters.add(0, new RecommendHolder());
        return presenters;
    }

    private static class RecommendHolder extends RecyclerPresenter<TagSummary> {
        private TextView desc;
        private KwaiImageView icon;
        private TextView title;

        @Override
        protected void onCreate() {
            super.onCreate();
            this.title = (TextView) findViewById(R.id.tag_rec_title);
            this.desc = (TextView) findViewById(R.id.tag_rec_desc);
            this.icon = (KwaiImageView) findViewById(R.id.tag_rec_icon);
        }

        @Override
        protected void onBind(TagSummary data, RecyclerFragmentHost host) {
            super.onBind(data, host);
            this.title.setText(data.tag);
            // photoCount is boxed and formatted into the count string resource; for example, a
            // count of 42 fills the placeholder with 42.
            this.desc.setText(ResourceUtils.getString(R.string.tag_recommond_number, Integer.valueOf(data.photoCount)));
            this.icon.bindUri(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark));
            getView().setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
            // The listener is replaced on every bind, so a recycled view reports the item now
            // bound to it rather than an earlier one.
            getView().setOnClickListener(v -> onItemClick(data, v));
        }

        private void onItemClick(TagSummary data, View v) {
            // The result intent carries only the tag name, with null as the second argument.
            getActivity().setResult(Activity.RESULT_OK, TagSearchActivity.createResultIntent(data.tag, null));
            getActivity().finish();
            // The rank is the item's 1-based index in the page list, so the first item logs 1. If
            // the item is no longer in the list, indexOf returns -1 and the log records 0. The
            // keyword is empty and the type is 1.
            TopicLogger.logTopicClick(String.valueOf(data.tagId), getCallerContext().getPageList().getItems().indexOf(data) + 1, "", data.tag, 1);
        }
    }
}
