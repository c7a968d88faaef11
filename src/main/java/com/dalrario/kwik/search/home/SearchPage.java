/*
 * Builds the search home rows by zipping two sources. One is the keywords stored locally under
 * historyKey, read on the IO scheduler. The other is either the cached last keyword response or a
 * fresh page from SearchApi.trendingKeywords. onItemsLoaded turns the pair into up to four rows,
 * and clearHistory drops the cache so the next request fetches the following page. Both sources
 * replace errors with empty responses, so a failing source only hides its own section.
 */
package com.dalrario.kwik.search.home;

import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.StringListResponse;
import com.dalrario.kwik.search.api.SearchApi;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.search.model.home.HistoryTitle;
import com.dalrario.kwik.search.model.home.SearchHomeResponse;
import com.dalrario.kwik.search.model.home.TrendingTitle;
import com.dalrario.kwik.util.SearchHistoryUtils;
import com.dalrario.networking.page.PageLoader;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

class SearchPage extends PageLoader<SearchHomeResponse, Object> {
    private Observable<StringListResponse> localTags;
    private SearchKeywordResponse historyCache;
    private String historyKey;
    /**
     * Post-incremented on each uncached request, so the first asks for page 1 and the next for
     * page 2; it is never reset.
     */
    private int pageIndex = 1;

    SearchPage(String historyKey) {
        this.historyKey = historyKey;
        // Built once, but fromCallable re-runs the read on each subscription, so every request
        // sees the keywords stored at that moment.
        localTags = loadLocalTags();
    }

    @Override
    protected Observable<SearchHomeResponse> createRequest() {
        // zip emits one combined response once both sources have emitted, and loadHistory runs
        // here, so the cache is checked when the request is built.
        return Observable.zip(localTags, loadHistory(), SearchPage::combine);
    }

    private static SearchHomeResponse combine(StringListResponse stringListResponse,
                                                    SearchKeywordResponse searchKeywordResponse) {
        return new SearchHomeResponse(stringListResponse, searchKeywordResponse);
    }

    @Override
    protected boolean hasMoreFromResponse(SearchHomeResponse response) {
        return false;
    }

    @Override
    protected void onItemsLoaded(SearchHomeResponse response, List<Object> items) {
        if (response == null) {
            return;
        }
        // The list is rebuilt from scratch on each load; with both parts empty it stays empty.
        items.clear();
        SearchKeywordResponse historyKeywords = response.keywordResponse;
        if (historyKeywords != null && !CollectionUtils.isEmpty(historyKeywords.getItems())) {
            // Only a non-empty response is cached, so after an empty or failed fetch the next
            // request calls the API again.
            historyCache = historyKeywords;
            items.add(new TrendingTitle(null));
            items.add(historyKeywords);
            SearchLogger.logShowKeywords("search_history", historyKeywords.getItems());
        }
        StringListResponse tags = response.stringListResponse;
        if (tags != null && !CollectionUtils.isEmpty(tags.getItems())) {
            items.add(new HistoryTitle(null));
            items.add(tags);
        }
    }

    public void clearHistory() {
        historyCache = null;
    }

    private Observable<StringListResponse> loadLocalTags() {
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return readLocalTags();
            }

            public StringListResponse readLocalTags() {
                List<String> localKeywords = SearchHistoryUtils.getHistory(historyKey);
                return new StringListResponse(localKeywords);
            }
        }).subscribeOn(RxSchedulers.ioScheduler)
                .onErrorReturnItem(new StringListResponse(null));
    }

    private Observable<SearchKeywordResponse> loadHistory() {
        if (historyCache != null
                && !CollectionUtils.isEmpty(historyCache.getItems())) {
            return Observable.just(historyCache);
        }

        return SearchApi.get()
                .trendingKeywords(pageIndex++)
                .map(new ResponseMapper<>())
                .onErrorReturnItem(new SearchKeywordResponse());
    }
}
