package com.dalrario.kwik.homepage.feed;

import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.homepage.feed.helper.FeedDnsResolver;
import com.dalrario.kwik.homepage.feed.helper.FeedOperationCache;
import com.dalrario.kwik.homepage.feed.helper.FeedRemover;
import com.dalrario.kwik.homepage.feed.helper.prefetch.PrefetchManager;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;

/**
 * The feeds of one home tab: the first page without a cursor, each later page with the last
 * page's pcursor. Requests say coldStart until the first page of the process has arrived.
 */
public class FeedPageList extends BasePageList<FeedListResponse, Feed> {
  private static final AtomicBoolean coldStart = new AtomicBoolean(true);

  private final int feedType;
  private final int tagId;

  public FeedPageList(int feedType, int tagId) {
    this.feedType = feedType;
    this.tagId = tagId;
  }

  /**
   * Shows the tab's first page that PrefetchManager cached, if there is one, until the first page
   * comes from the network.
   */
  public boolean showCachedPage() {
    FeedListResponse cached = PrefetchManager.loadCachedPage(PrefetchManager.prefetchCacheKey(tagId));
    if (cached == null || cached.feeds == null) {
      return false;
    }
    FeedRemover.removeMatching(cached.feeds);
    items.clear();
    items.addAll(cached.feeds);
    notifyFinishLoading(true, true);
    return true;
  }

  /**
   * A page's feeds without those the filter rules drop, with the cached operation cards put in;
   * the first page's covers are prefetched and its CDN hosts resolved through HTTP DNS (that only
   * for the first page of the process).
   */
  @Override
  protected void onItemsLoaded(FeedListResponse page, List<Feed> items) {
    if (page.feeds != null) {
      FeedRemover.removeMatching(page.feeds);
      FeedOperationCache.insertOperationContent(isFirstPage(), PrefetchManager.operationCacheKey(tagId), page.feeds);
      if (isFirstPage()) {
        FeedDnsResolver.resolveHosts(page.feeds);
        PrefetchManager.enqueueFeeds(page.feeds);
      }
    }
    super.onItemsLoaded(page, items);
  }

  @Override
  protected Observable<FeedListResponse> createRequest() {
    String pcursor = isFirstPage() || getLastResponse() == null ? null : getLastResponse().pcursor;
    return FeedApis.getService()
        .fetchTagFeeds(coldStart.get(), pcursor, feedType, tagId)
        .map(new ResponseMapper<>())
        .doOnNext(response -> coldStart.set(false));
  }
}
