/*
 * Shows tag search results as two kinds of row chosen by TagItem.isCreate: a normal result row and
 * a row offering to create the typed tag. getItemViewType maps the flag to type 1 or 0, and
 * onCreateItemView and createPresenter use the same number to pick the layout and the holder, so
 * all three must agree. Picking a result returns its name to the caller and finishes the activity.
 * The create row opens TagCreateActivity and passes its result on if creation succeeds. Both paths
 * log through TopicLogger, and result clicks read the keyword and the create-row state from
 * ResultFragment.
 */
package com.dalrario.kwik.tag.search.result;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.search.TagCreateActivity;
import com.dalrario.kwik.tag.search.TagSearchActivity;
import com.dalrario.kwik.tag.search.log.TopicLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class ResultAdapter extends RecyclerAdapter<TagItem> {

    private static class CreateHolder extends RecyclerPresenter<TagItem> {
        TextView addButton;
        KwaiImageView icon;
        TextView title;

        @Override
        protected void onCreate() {
            super.onCreate();
            this.title = (TextView) findViewById(R.id.tag_result_title);
            this.addButton = (TextView) findViewById(R.id.tag_result_add);
            this.icon = (KwaiImageView) findViewById(R.id.tag_result_icon);
        }

        @Override
        protected void onBind(TagItem data, RecyclerFragmentHost host) {
            super.onBind(data, host);
            // Rows whose item carries extra are left as inflated; only items without extra get the
            // icon, name, background and click handler.
            if (data.extra == null) {
                this.icon.bindUri(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark));
                this.title.setText(data.name);
                getView().setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
                getView().setOnClickListener(v -> onCreateClick(data, v));
            }
        }

        private void onCreateClick(TagItem data, View v) {
            Intent intent = new Intent(AppContext.get(), TagCreateActivity.class);
            // The typed name is passed under tag_create_name so the creation screen starts with
            // it.
            intent.putExtra("tag_create_name", data.name);
            ((BaseActivity) getActivity()).startActivityForResult(intent, 0,
                    (requestCode, resultCode, result) -> onCreateResult(requestCode, resultCode, result));
            TopicLogger.logCreateTopic();
        }

        /**
         * Only RESULT_OK closes the search screen, passing the creation screen's intent on
         * unchanged as this activity's result; any other result code leaves the results on screen.
         */
        private void onCreateResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    private static class ResultHolder extends RecyclerPresenter<TagItem> {
        TextView desc;
        KwaiImageView icon;
        TextView title;

        @Override
        protected void onCreate() {
            super.onCreate();
            this.title = (TextView) findViewById(R.id.tag_result_title);
            this.desc = (TextView) findViewById(R.id.tag_result_desc);
            this.icon = (KwaiImageView) findViewById(R.id.tag_result_icon);
        }

        @Override
        protected void onBind(TagItem data, RecyclerFragmentHost host) {
            super.onBind(data, host);
            // Items carrying extra are skipped entirely, so the row keeps whatever content it
            // already had.
            if (data.extra != null) {
                return;
            }
            this.icon.bindUri(UriUtil.getUriForResourceId(R.drawable.img_universal_tags_dark));
            this.title.setText(data.name);
            this.desc.setVisibility(View.VISIBLE);
            this.desc.setText(ResourceUtils.getString(R.string.tag_result_number, Integer.valueOf(data.count)));
            getView().setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
            getView().setOnClickListener(v -> onResultClick(data, v));
        }

        private void onResultClick(TagItem data, View v) {
            getActivity().setResult(Activity.RESULT_OK, TagSearchActivity.createResultIntent(data.name, null));
            getActivity().finish();
            String keyword = ((ResultFragment) getFragment()).getKeyword();
            boolean createItemAdded = ((ResultFragment) getFragment()).isCreateItemAdded();
            // Logs a 1-based rank among the real results. With the create row at index 0, the
            // first result sits at position 1 and logs 1. Without it, the first result sits at
            // position 0, and getPosition() + 1 also gives 1.
            TopicLogger.logTopicClick(String.valueOf(data.id), createItemAdded ? getPosition() : getPosition() + 1, keyword, data.name, 3);
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int type) {
        View inflate;
        // Type 1 is the create row; any other type, including one from the base class, gets the
        // result layout.
        if (type != 1) {
            inflate = ViewUtils.inflate(parent, R.layout.tag_search_result_item);
        } else {
            inflate = ViewUtils.inflate(parent, R.layout.tag_search_create_item);
        }
        return inflate;
    }

    @Override
    public int getItemViewType(int position) {
        TagItem item = getItem(position);
        // A null item falls back to the base class's type; otherwise create items map to 1 and all
        // others to 0.
        if (item != null) {
            return item.isCreate ? 1 : 0;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected RecyclerPresenter<TagItem> createPresenter(int type) {
        RecyclerPresenter<TagItem> presenters = new RecyclerPresenter<>();
        if (type != 1) {
            presenters.add(0, new ResultHolder());
        } else {
            presenters.add(0, new CreateHolder());
        }
        return presenters;
    }
}
