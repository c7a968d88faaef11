/*
 * Shows each stored keyword string as a text tag in a wrapping FlexLayout, 12dp apart across and
 * 8dp down. As in HistoryHolder, binding is posted to the container, which is cleared and
 * refilled. A tap only passes the keyword to the listener with type 2, without logging.
 * SearchAdapter uses it for StringListResponse rows, which SearchPage fills from locally stored
 * keywords.
 */
package com.dalrario.kwik.search.home;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.response.StringListResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.widget.FlexLayout;

import java.util.List;

class TagsHolder extends RecyclerPresenter<StringListResponse> {
    private FlexLayout tagContainer;
    private SearchResultListener listener;

    TagsHolder(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tagContainer = (FlexLayout) findViewById(R.id.item_container);
        tagContainer.setHorizontalInterval(DimenUtils.dpToPx(12.0F));
        tagContainer.setVerticalInterval(DimenUtils.dpToPx(8.0F));
    }

    @Override
    protected void onBind(StringListResponse model, RecyclerFragmentHost context) {
        super.onBind(model, context);
        // Posted so tags are added on a later main-thread pass; the lambda keeps the model of this
        // bind.
        tagContainer.post(() -> bindItems(model));
    }

    private void bindItems(StringListResponse response) {
        addTags(response.getItems());
    }

    private void addTags(List<String> keywords) {
        // A null or empty list returns before removeAllViews, leaving the container's current tags
        // in place.
        if (CollectionUtils.isEmpty(keywords)) {
            return;
        }
        tagContainer.removeAllViews();
        for (String keyword : keywords) {
            tagContainer.addView(createTagView(keyword));
        }
    }

    private View createTagView(final String keyword) {
        View tagView = SearchTabConfig.createTextTagView(this.getContext(), keyword);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageLoaded(2, keyword);
                }
            }
        });
        return tagView;
    }
}
