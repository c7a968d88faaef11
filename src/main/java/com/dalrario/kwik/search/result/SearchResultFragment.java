/*
 * Base fragment for one search result tab. Subclasses supply a page list that must also implement
 * SearchView, and this class pushes the stored source, keyword, type and channel into it.
 * onTrackShown stores a new search, updates the page list if it exists and refreshes, then posts a
 * SearchRefreshEvent. A KeywordInterceptor lets a load through only for a non-empty keyword that
 * differs from the last one. After a refresh that returns items, a divider view inflated when the
 * view was created is added once to the root view.
 */
package com.dalrario.kwik.search.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.interceptor.RecyclerInterceptor;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.KeywordProvider;
import com.dalrario.kwik.search.callback.SearchTrackListener;
import com.dalrario.kwik.search.callback.SearchView;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.search.event.SearchRefreshEvent;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.divider.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class SearchResultFragment<T> extends RecyclerFragment<T> implements KeywordProvider, SearchTrackListener {
    protected SearchView searchPageList;
    protected String source;
    protected String keyword;
    protected int searchType;
    protected String channel;
    /**
     * Keyword of the last load that passed the interceptor. It is cleared on a load error so the
     * same keyword can be loaded again.
     */
    protected String lastKeyword;
    private View dividerView;

    public SearchResultFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the RecyclerView exists when the decoration is added.
        this.onLoadStart();
    }

    @Override
    protected PageList<?, T> createPageList() {
        PageList<?, T> pageList = this.onCreatePageList();
        // A page list that does not implement SearchView fails right at creation instead of at a
        // later cast.
        if (!(pageList instanceof SearchView)) {
            throw new ExceptionInInitializerError("Search page list must implement SearchPageList");
        } else {
            this.searchPageList = (SearchView)pageList;
            // When the search arrived before the page list existed, the stored values are applied
            // here; with no keyword yet, nothing is set.
            if (!TextUtils.isEmpty(this.keyword)) {
                this.searchPageList.setKeyword(this.source);
                this.searchPageList.setHint(this.keyword);
                this.searchPageList.setType(this.searchType);
                this.searchPageList.showSuggestion(this.channel);
            }

            return pageList;
        }
    }

    @Override
    public void onTrackShown(String keyword, String channel, int searchType, String source) {
        this.source = source;
        this.keyword = keyword;
        this.searchType = searchType;
        this.channel = channel;
        // Without a page list only the fields are stored; createPageList applies them once it
        // runs.
        if (this.searchPageList != null) {
            this.searchPageList.setKeyword(source);
            this.searchPageList.setHint(keyword);
            this.searchPageList.setType(searchType);
            this.searchPageList.showSuggestion(channel);
            this.refresh();
        }
        // Posted even when the page list does not exist yet.
        EventBus.getDefault().post(new SearchRefreshEvent(this.getKeyword()));
    }

    @Override
    public void onLoadError(boolean isRefresh, Throwable e) {
        e.printStackTrace();
        super.onLoadError(isRefresh, e);
        this.lastKeyword = "";
    }

    @Override
    public void onFinishLoading(boolean isRefresh, boolean fromCache) {
        super.onFinishLoading(isRefresh, fromCache);
        // Added only after a refresh that has items and only while the view has no parent, so
        // later refreshes and pages never add it twice. It is appended last to the root, which is
        // cast to ViewGroup.
        if (isRefresh && !CollectionUtils.isEmpty(this.getAdapter().getItems()) && this.dividerView != null && this.dividerView.getParent() == null) {
            ((ViewGroup) this.getView()).addView(this.dividerView);
        }

    }

    @Override
    protected List<RecyclerInterceptor> createInterceptors(Bundle savedInstanceState) {
        List<RecyclerInterceptor> list = new ArrayList<>();
        list.add(new KeywordInterceptor());
        return list;
    }

    public String getKeyword2() {
        return this.keyword;
    }

    public int getSearchType() {
        // Returns the stored type converted through SearchTabConfig rather than the raw value.
        return SearchTabConfig.toSearchType(this.searchType);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        DividerDecoration decoration = new DividerDecoration(AppContext.get());
        // No divider is drawn after the final item.
        decoration.setDrawLast(false);
        decoration.setDivider(ResourceUtils.getDrawable(R.drawable.divider_search_result));
        return decoration;
    }

    protected View createDividerView() {
        View view = ViewUtils.inflate(this.getContext(), R.layout.divider_search_result_start);
        return view;
    }

    private void onLoadStart() {
        RecyclerView.ItemDecoration decoration = this.createItemDecoration();
        if (decoration != null) {
            this.getRecyclerView().addItemDecoration(decoration);
        }

        this.dividerView = this.createDividerView();
    }

    /**
     * Must return a page list that also implements SearchView, or createPageList throws.
     */
    protected abstract PageList<?, T> onCreatePageList();

    // Lets a load through only when the keyword is set and differs from the last one loaded
    class KeywordInterceptor implements RecyclerInterceptor {
        KeywordInterceptor() {
        }

        @Override
        public boolean intercept(int what) {
            if (TextUtils.isEmpty(SearchResultFragment.this.keyword)) {
                return true;
            } else if (TextUtils.equals(SearchResultFragment.this.keyword, SearchResultFragment.this.lastKeyword)) {
                return true;
            } else {
                SearchResultFragment<T> fragment = SearchResultFragment.this;
                fragment.lastKeyword = SearchResultFragment.this.keyword;
                // A new keyword starts its results from the top instead of the old scroll offset.
                SearchResultFragment.this.getRecyclerView().scrollToPosition(0);
                return false;
            }
        }
    }
}
