/*
 * Keeps the list of editing filters and answers questions about it, with one shared in-memory
 * response, cachedResponse, behind many methods. fetchFilters loads the list from the network,
 * drops items whose version is above 2, and stores the result in memory and in a disk cache; on
 * failure it falls back to placeholders that fill the screen width. loadFilters reads memory
 * first, then disk. An item's index in that list drives navigation. The first item acts as the
 * normal filter and is mapped to and from a synthetic filter with id "0" by normalizeFilter and
 * resolveFilter. The class also lazily holds the single FilterDownloader.
 */
package com.dalrario.kwik.filter;

import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.filter.api.FilterService;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.cache.DiskCache;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FilterManager {
    /**
     * Disk cache entries expire one year after they are written.
     */
    public static final long CACHE_DURATION_MS = TimeUnit.DAYS.toMillis(365);
    public static final int ITEM_GAP = DimenUtils.dpToPx((float) 24);
    public static final int ITEM_WIDTH = DimenUtils.dpToPx((float) 48);
    /**
     * Set by cacheResponse and loadCachedResponse and read without locking by the lookup methods;
     * null until one of them has run.
     */
    static FilterResponse cachedResponse;
    static FilterDownloader instance;

    private FilterManager() {
    }

    /**
     * Double-checked locking, so concurrent first calls create only one downloader.
     */
    public static FilterDownloader getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * The first cached item and any filter with no resource URL need no files; any other filter
     * counts as downloaded only when its folder exists and lists at least one entry.
     */
    public static boolean isDownloaded(Filter filter) {
        if (isNormalFilter(filter)) {
            return true;
        }
        if (TextUtils.isEmpty(filter.resourceUrl)) {
            return true;
        }
        File filterFile = getFilterFile(filter);
        Object list = filterFile.list();
        if (!filterFile.exists() || CollectionUtils.isEmpty(list)) {
            return false;
        }
        return true;
    }

    public static File getFilterFile(Filter filter) {
        return new File(AppStorage.getFilterDir(), getFilterId(filter));
    }

    public static int indexOfFilter(Filter filter) {
        if (cachedResponse == null || CollectionUtils.isEmpty(cachedResponse.getItems())) {
            return -1;
        }
        return cachedResponse.getItems().indexOf(filter);
    }

    public static String getFilterId(Filter filter) {
        return filter.id;
    }

    public static Observable<FilterResponse> fetchFilters() {
        // Caching runs on the async scheduler before the fallback, so placeholders are never
        // written to memory or disk. The fallback only covers Exception, as RxJava's
        // onExceptionResumeNext does, and results arrive on the main scheduler.
        return FilterService.get().getFilters().map(new ResponseMapper<>()).observeOn(RxSchedulers.ASYNC)
                .doOnNext(response -> cacheResponse(response))
                .onExceptionResumeNext(Observable.fromCallable(() -> createPlaceholderResponse())).observeOn(RxSchedulers.MAIN);
    }

    private static void cacheResponse(FilterResponse filterResponse) {
        removeUnavailable(filterResponse.getItems());
        DiskCache.put("filter-response", filterResponse, FilterResponse.class, System.currentTimeMillis() + CACHE_DURATION_MS);
        cachedResponse = filterResponse;
    }

    // Empty filters enough to fill the screen width while the real list is unavailable.
    private static FilterResponse createPlaceholderResponse() {
        FilterResponse filterResponse = new FilterResponse();
        List<Filter> arrayList = new ArrayList<>();
        int ceil = (int) Math.ceil((float) ScreenUtils.getScreenWidth() / (ITEM_WIDTH + ITEM_GAP));
        for (int i = 0; i < ceil; i++) {
            arrayList.add(new Filter());
        }
        filterResponse.filters = arrayList;
        return filterResponse;
    }

    public static Observable<FilterResponse> loadFilters() {
        if (cachedResponse != null) {
            // Callers receive cachedResponse.copy() rather than the shared object.
            return Observable.just(cachedResponse.copy());
        }
        return Observable.fromCallable(() -> loadCachedResponse()).subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN);
    }

    private static FilterResponse loadCachedResponse() {
        // Loading from disk also fills the in-memory cache, so later loadFilters calls skip the
        // disk read; a miss returns an empty response and leaves the cache null.
        cachedResponse = DiskCache.get("filter-response", FilterResponse.class);
        if (cachedResponse != null) {
            return cachedResponse.copy();
        }
        return new FilterResponse();
    }

    public static boolean isCacheEmpty() {
        if (cachedResponse == null || CollectionUtils.isEmpty(cachedResponse.getItems())) {
            return true;
        }
        return false;
    }

    public static Filter getNextFilter(Filter filter, List<Filter> list) {
        // The filter is normalized first so that the synthetic id "0" filter is found at the head
        // of the list; the result wraps, so with 5 items index 4 leads to index 0.
        int indexOf = list.indexOf(normalizeFilter(filter));
        if (indexOf < 0) {
            return null;
        }
        return resolveFilter(list.get((indexOf + 1) % list.size()));
    }

    public static Filter getPreviousFilter(Filter filter, List<Filter> list) {
        int indexOf = list.indexOf(normalizeFilter(filter));
        if (indexOf < 0) {
            return null;
        }
        // Adding the size before subtracting keeps the index non-negative: with 5 items, index 0
        // gives (0 + 5 - 1) % 5 = 4.
        return resolveFilter(list.get(((indexOf + list.size()) - 1) % list.size()));
    }

    public static Filter findEnhanceFilter() {
        List<Filter> copyItems = copyItems();
        for (int i = 0; i < copyItems.size(); i++) {
            if (isEnhanceFilter(copyItems.get(i))) {
                return copyItems.get(i);
            }
        }
        return null;
    }

    public static boolean isEnhanceFilter(Filter filter) {
        return filter.name.equalsIgnoreCase("Enhance");
    }

    // A lower index counts as forward; the list wraps from the first to the last item.
    public static boolean isForwardMove(Filter from, Filter to) {
        List<Filter> copyItems = copyItems();
        int fromIndex = copyItems.indexOf(normalizeFilter(from));
        int toIndex = copyItems.indexOf(normalizeFilter(to));
        // With 5 items: 4 to 0 is not forward, 3 to 1 is forward, and 0 to 4 is forward by
        // wrapping.
        if (fromIndex == copyItems.size() - 1 && toIndex == 0) {
            return false;
        }
        if (toIndex < fromIndex) {
            return true;
        }
        return fromIndex == 0 && toIndex == copyItems.size() - 1;
    }

    // A higher index counts as backward; the list wraps from the last to the first item.
    public static boolean isBackwardMove(Filter from, Filter to) {
        List<Filter> copyItems = copyItems();
        int fromIndex = copyItems.indexOf(normalizeFilter(from));
        int toIndex = copyItems.indexOf(normalizeFilter(to));
        boolean wrapsToFirst = false;
        // With 5 items: 0 to 4 is not backward, 1 to 3 is backward, and 4 to 0 is backward by
        // wrapping.
        if (fromIndex == 0 && toIndex == copyItems.size() - 1) {
            return false;
        }
        if (toIndex > fromIndex) {
            return true;
        }
        if (fromIndex == copyItems.size() - 1 && toIndex == 0) {
            wrapsToFirst = true;
        }
        return wrapsToFirst;
    }

    public static Filter resolveFilter(Filter filter) {
        // The inverse of normalizeFilter: the first cached item is replaced by a fresh id "0"
        // filter named from the normal string resource.
        return isNormalFilter(filter) ? createNormalFilter() : filter;
    }

    /**
     * Maps the synthetic id "0" filter onto the first cached item; null, any other id, or an empty
     * cache leaves the filter unchanged.
     */
    public static Filter normalizeFilter(Filter filter) {
        if (filter == null) {
            return filter;
        }
        if (!TextUtils.equals(filter.id, "0") || isCacheEmpty()) {
            return filter;
        }
        return cachedResponse.getItems().get(0);
    }

    /**
     * True only when the filter sits at index 0 of the cached list; null or no cache gives false.
     */
    private static boolean isNormalFilter(Filter filter) {
        boolean isFirst = false;
        if (filter == null) {
            return false;
        }
        if (cachedResponse != null && cachedResponse.getItems().indexOf(filter) == 0) {
            isFirst = true;
        }
        return isFirst;
    }

    private static List<Filter> copyItems() {
        List<Filter> arrayList = new ArrayList<>();
        if (!(cachedResponse == null || CollectionUtils.isEmpty(cachedResponse.getItems()))) {
            arrayList.addAll(cachedResponse.getItems());
        }
        return arrayList;
    }

    public static Filter createNormalFilter() {
        Filter filter = new Filter();
        filter.id = "0";
        filter.name = ResourceUtils.getString(R.string.normal);
        return filter;
    }

    public static String getFilterIconPath(Filter filter) {
        if (filter == null) {
            return null;
        }
        // The id "0" filter uses a bundled drawable as a resource URI; all other filters use their
        // icon URL.
        if (TextUtils.equals(filter.id, "0")) {
            return UriUtil.getUriForResourceId(R.drawable.ic_edit_filter_shadow).toString();
        }
        return filter.iconUrl;
    }

    static void removeUnavailable(List<Filter> list) {
        if (!CollectionUtils.isEmpty(list)) {
            Iterator<Filter> it = list.iterator();
            // Removes through the iterator so that the list can be changed while it is being
            // walked.
            while (it.hasNext()) {
                if (it.next().version > 2) {
                    it.remove();
                }
            }
        }
    }

    public static List<Filter> getFiltersWithoutEnhance() {
        List<Filter> copyItems = copyItems();
        // Drops the entry returned by findEnhanceFilter from a fresh copy, leaving the cache
        // itself untouched.
        copyItems.remove(findEnhanceFilter());
        return copyItems;
    }

    /**
     * Gives the same result as getFiltersWithoutEnhance when includeEnhance is false; otherwise
     * returns the full copy.
     */
    public static List<Filter> getFilters(boolean includeEnhance) {
        if (includeEnhance) {
            return copyItems();
        }
        List<Filter> copyItems = copyItems();
        copyItems.remove(findEnhanceFilter());
        return copyItems;
    }
}
