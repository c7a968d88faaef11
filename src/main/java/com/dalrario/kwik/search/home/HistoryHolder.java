/*
 * Shows each keyword of a SearchKeywordResponse as a tappable tag in a wrapping FlexLayout.
 * Binding is posted to the container, which is cleared and refilled. A tap first logs the
 * keyword's 1-based position under historyKey, then hands the keyword to the listener with type 4.
 * SearchAdapter builds it for SearchKeywordResponse rows with the key "search_history".
 */
package com.dalrario.kwik.search.home;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.SearchKeyword;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchResultListener;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.widget.FlexLayout;

import java.util.List;

public class HistoryHolder extends RecyclerPresenter<SearchKeywordResponse> {
    private FlexLayout tagContainer;
    private SearchResultListener listener;
    private String historyKey;

    public HistoryHolder(String historyKey, SearchResultListener listener) {
        this.listener = listener;
        this.historyKey = historyKey;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tagContainer = (FlexLayout) findViewById(R.id.item_container);
        tagContainer.setHorizontalInterval(DimenUtils.dpToPx(16.0F));
        tagContainer.setVerticalInterval(DimenUtils.dpToPx(8.0F));
    }

    @Override
    protected void onBind(SearchKeywordResponse model, RecyclerFragmentHost context) {
        super.onBind(model, context);
        // Deferred through the container's message queue, so tags are built on a later main-thread
        // pass; the lambda keeps this bind's model, so if the holder is rebound first, each posted
        // pass refills in turn and the last one stays.
        tagContainer.post(() -> bindItems(model));
    }

    private void bindItems(SearchKeywordResponse response) {
        addTags(response.getItems());
    }

    private void addTags(List<SearchKeyword> keywords) {
        // A null or empty list returns before removeAllViews, leaving whatever tags the container
        // already holds.
        if (CollectionUtils.isEmpty(keywords)) {
            return;
        }
        tagContainer.removeAllViews();
        for (SearchKeyword keyword : keywords) {
            tagContainer.addView(createTagView(keyword));
        }
    }

    private View createTagView(final SearchKeyword keyword) {
        View tagView = SearchTabConfig.createKeywordTagView(this.getContext(), keyword);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHistoryClick(keyword);
                if (listener != null) {
                    // Type 4 passes unchanged through SearchHomeFragment.onPageLoaded to its
                    // ItemClickListener.
                    listener.onPageLoaded(4, keyword.keyword);
                }
            }
        });
        return tagView;
    }

    private void reportHistoryClick(SearchKeyword tracData) {
        SearchKeywordResponse response = getModel();
        if (response == null || CollectionUtils.isEmpty(response.keywords)) {
            return;
        }
        // indexOf finds the first keyword that is equal by equals; for the third keyword index is
        // 2 and the log gets position 3, while a keyword not in the list logs nothing.
        int index = response.keywords.indexOf(tracData);
        if (index >= 0) {
            SearchLogger.logClickKeyword(historyKey, index + 1, tracData.keyword);
        }
    }
}
