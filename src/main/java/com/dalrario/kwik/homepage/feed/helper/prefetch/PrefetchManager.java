/*
 * Prefetches home content along two separate paths. After start, it fetches the first page of each
 * tab recorded from HomeTabsCreator on the networking scheduler and stores it in DiskCache for one
 * hour under the tab's prefetch key. When enabled, it downloads the cover images of up to twelve
 * queued feeds into Fresco's disk cache one at a time, with each completion starting the next. It
 * also builds the tag cache keys and reads cached pages back, keeping only feeds with photo type 1
 * or 2.
 */
package com.dalrario.kwik.homepage.feed.helper.prefetch;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabsCreator;
import com.dalrario.kwik.homepage.feed.tabs.TabItem;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.tools.FeedImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.cache.DiskCache;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public final class PrefetchManager {
  /**
   * Added to the current time to form an absolute expiry, for example now plus 3,600,000 ms.
   */
  public static final long CACHE_DURATION_MS = TimeUnit.HOURS.toMillis(1);

  /**
   * Filled by enqueueFeeds and drained from the head by prefetchNext.
   */
  private static final Deque<Feed> pendingFeeds = new LinkedBlockingDeque<>();

  public static String prefetchCacheKey(int tagId) {
    return tagId + "_tag_prefetch_cache_key";
  }

  public static String operationCacheKey(final int tagId) {
    return tagId + "_operation_cache_key";
  }

  public static String apiCacheKey(final int tagId) {
    return tagId + "_tag_api_cache_key";
  }

  private static boolean enabled;
  private static boolean started;

  /**
   * Set by onHomeTabsCreated; until then, start() fetches nothing.
   */
  private static List<TabItem> pendingPrefetch;

  public static void onHomeTabsCreated(HomeTabsCreator creator) {
    pendingPrefetch = creator.getTabItems();
  }

  // Fetches and caches the first page of every pending tab that is not cached yet.
  @SuppressLint("CheckResult")
  private static void prefetchPendingFeeds() {
    if (CollectionUtils.isEmpty(pendingPrefetch)) {
      return;
    }
    // The cache is checked both before and after the blocking fetch, so a page cached while the
    // request ran is not written again. An error in any fetch is printed and ends the stream, so
    // the remaining tabs are not fetched.
    Observable.fromIterable(pendingPrefetch)
        .filter(tab -> isStarted(tab))
        .filter(tab -> hasValidPosition(tab))
        .filter(tab -> notCachedFor(tab))
        .map(tab -> fetchFirstPage(tab))
        .filter(pair -> notCached(pair))
        .doOnNext(pair -> cacheFirstPage(pair))
        .subscribeOn(RxSchedulers.NETWORKING)
        .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }

  /**
   * Checked per tab, so calling stop() while tabs are still pending skips the rest.
   */
  private static boolean isStarted(TabItem tab) {
    return started;
  }

  private static boolean hasValidPosition(TabItem tab) {
    // Tabs with tagId -1 are never fetched.
    return tab.tagId != -1;
  }

  private static boolean notCachedFor(TabItem tab) {
    return !DiskCache.contains(prefetchCacheKey(tab.tagId));
  }

  private static Pair fetchFirstPage(TabItem tab) {
    // Blocks the networking thread until the first response arrives.
    return new Pair<>(tab, fetchOperationPage(tab.tagId).blockingFirst());
  }

  private static boolean notCached(Pair pair) {
    return !DiskCache.contains(prefetchCacheKey(((TabItem) pair.first).tagId));
  }

  private static void cacheFirstPage(Pair pair) {
    DiskCache.put(prefetchCacheKey(((TabItem) pair.first).tagId),
        pair.second, FeedListResponse.class, System.currentTimeMillis() + CACHE_DURATION_MS);
  }

  /**
   * The flag is set first so that the isStarted filter passes.
   */
  public static void start() {
    started = true;
    prefetchPendingFeeds();
  }

  public static void stop() {
    started = false;
  }

  public static void enqueueFeeds(List<Feed> feeds) {
    if (CollectionUtils.isEmpty(feeds)) {
      return;
    }
    // Drops feeds queued by earlier calls. The backward addFirst loop keeps the original order:
    // for 20 feeds, indices 11 down to 0 are added, and feed 0 ends up at the head.
    pendingFeeds.clear();
    for (int i = Math.min(12, feeds.size()) - 1; i >= 0; i--) {
      pendingFeeds.addFirst(feeds.get(i));
    }
    prefetchNext();
  }

  // Prefetches the cover of the next queued feed to disk, then continues with the following one.
  private static void prefetchNext() {
    if (!enabled) {
      return;
    }
    // An empty queue ends the chain.
    Feed feed = pendingFeeds.poll();
    if (feed == null) {
      return;
    }
    ImageRequest[] imageRequests = FeedImageRequests.buildFeedRequests(feed, PhotoImageSize.LARGE, null);
    // With no request the chain stops here, and the remaining feeds wait for the next enqueueFeeds
    // or enable call.
    if (imageRequests.length == 0) {
      return;
    }
    ImageCallerContext cacheReceiver = ImageCallerContext.builder()
        .url(imageRequests[0].getSourceUri().toString())
        .photoId(feed.photo.photoId)
        .build();
    // Only the first request is prefetched. Success and failure both move on to the next feed, on
    // the main executor, so downloads run strictly one after another.
    Fresco.getImagePipeline()
        .prefetchToDiskCache(imageRequests[0], cacheReceiver, Priority.LOW)
        .subscribe(new BaseDataSubscriber<Void>() {
          @Override
          protected void onNewResultImpl(DataSource<Void> dataSource) {
            prefetchNext();
          }

          @Override
          protected void onFailureImpl(DataSource<Void> dataSource) {
            prefetchNext();
          }
        }, ThreadPools.MAIN_EXECUTOR);
  }

  /**
   * Restarts the chain from the head of the queue.
   */
  public static void enable() {
    enabled = true;
    prefetchNext();
  }

  /**
   * Takes effect at the next prefetchNext call; the download in progress is left to finish.
   */
  public static void disable() {
    enabled = false;
  }

  private static Observable<FeedListResponse> fetchOperationPage(final int tagId) {
    // Both services are called with the same arguments; only the service differs.
    if (ExperimentFlags.isEnabledForAll()) {
      return FeedApis.getExperimentService().fetchTagFeeds(
          AdColdStartInitModule.getColdStartFlag().get(), null, 2, tagId)
          .map(new ResponseMapper<>());
    }
    return FeedApis.getService().fetchTagFeeds(
        AdColdStartInitModule.getColdStartFlag().get(), null, 2, tagId)
        .map(new ResponseMapper<>());
  }

  /**
   * Returns null when nothing is cached. Otherwise it filters the cached response's feeds in
   * place, so photo types 1, 3 and 2 leave the feeds of types 1 and 2.
   */
  public static FeedListResponse loadCachedPage(final String cacheKey) {
    FeedListResponse response = DiskCache.get(cacheKey, FeedListResponse.class);
    if (response == null) return null;
    Iterator<Feed> iterator = response.feeds.iterator();
    while (iterator.hasNext()) {
      Feed feed = iterator.next();
      if (feed.photo.type != 2 && feed.photo.type != 1) {
        iterator.remove();
      }
    }
    return response;
  }
}
