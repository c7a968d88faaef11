/*
 * Loads the follow feed and, when a refresh comes back empty, fetches recommended users to show in
 * its place. A logged-out user gets an empty response with no request. Otherwise the page is
 * fetched with a cursor and the cold-start flag, and the load result is logged once. After a
 * successful refresh, checkFollowRecommend fetches users synchronously and hands a non-empty
 * result to RecommendUsersTips through EventBus on the UI thread.
 */
package com.dalrario.kwik.homepage.feed.follow;

import android.os.SystemClock;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.homepage.feed.FeedListFragment;
import com.dalrario.kwik.homepage.feed.tips.RecommendUsersTips;
import com.dalrario.kwik.homepage.feed.log.FeedLoadLogger;
import com.dalrario.kwik.homepage.feed.service.FeedServiceProvider;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils;

import io.reactivex.Observable;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class FollowRecommendFeed extends FeedListFragment {


  /**
   * The cursor is null when refreshing or before any page has loaded, which asks for the first
   * page; otherwise it is the last response's pcursor. The cold-start flag is cleared on the first
   * successful response, so later loads send false. The logger ignores every report after its
   * first, so only one of 8 (error) or 7 (success) is recorded.
   */
  @Override
  protected Observable<FeedListResponse> loadFeeds() {
    if (!Me.getInstance().isLoggedIn()) {
      FeedListResponse feedResponse = new FeedListResponse();
      feedResponse.feeds = Collections.emptyList();
      return Observable.just(feedResponse);
    }
    final FeedLoadLogger logger = new FeedLoadLogger(2, isRefreshing(),
            AdColdStartInitModule.getColdStartFlag().get(), SystemClock.elapsedRealtime());
    return FeedServiceProvider.get().fetch(
            isRefreshing() || getLastResponse() == null ? null : getLastResponse().pcursor,
            AdColdStartInitModule.getColdStartFlag().get(), getArguments())
            .map(new ResponseMapper<>())
            .doOnError(throwable -> {
              throwable.printStackTrace();
              logger.reportLoadResult(8, false, null);
            })
            .doOnNext(response -> {
              AdColdStartInitModule.getColdStartFlag().set(false);
            })
            .doOnNext(response -> logger.reportLoadResult(7, false, response.llsid))
            .doOnNext(this::checkFollowRecommend);
  }

  /**
   * Runs inside doOnNext, so the blocking user fetch holds the thread that delivered the feed
   * response until it completes.
   */
  private void checkFollowRecommend(FeedListResponse response) {
    if (isRefreshing() && CollectionUtils.isEmpty(response.getItems())) {
      fetchRecommendUsers();
    }
  }

  @Override
  protected TipsHelper createTipsHelper() {
    return new RecommendUsersTips(this);
  }

  /**
   * Posts EventCenter event 4 only for a refresh's first page, not for load-more pages.
   */
  @Override
  protected void onPageLoaded(boolean isLoadMore, FeedListResponse result) {
    super.onPageLoaded(isLoadMore, result);
    if (isRefreshing() && !isLoadMore) {
      EventCenter.getInstance().post(4);
    }
  }


  /**
   * blockingFirst waits for the user request on the calling thread and rethrows its error there.
   * Only the EventBus post is moved to the UI thread, and it is skipped when the response is null
   * or has no items.
   */
  void fetchRecommendUsers() {
    final UserPageResponse response = ApiClient.getService()
            .fetchUsers(2, Me.getInstance().getUserId())
            .map(new ResponseMapper<>())
            .blockingFirst();

    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
          EventBus.getDefault().post(new RecommendUsersTips.RecommendUsersEvent(response));
        }
      }
    });
  }

  @Override
  protected String getStatusName() {
    return "follow_user_recommend";
  }

}
