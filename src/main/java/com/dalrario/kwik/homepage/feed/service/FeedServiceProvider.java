package com.dalrario.kwik.homepage.feed.service;

import android.os.Bundle;

import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

/** The following feed's source: the feeds of the users the signed-in user follows. */
public final class FeedServiceProvider {
  private static final FeedServiceProvider INSTANCE = new FeedServiceProvider();

  private FeedServiceProvider() {
  }

  public static FeedServiceProvider get() {
    return INSTANCE;
  }

  /**
   * A page of the feed: the first for a null pcursor. args are the asking tab's arguments; the feed
   * is the same for every tab that shows it.
   */
  public Observable<ApiResponse<FeedListResponse>> fetch(String pcursor, boolean coldStart, Bundle args) {
    return FeedApis.getService().fetchFollowFeeds(coldStart, pcursor);
  }
}
