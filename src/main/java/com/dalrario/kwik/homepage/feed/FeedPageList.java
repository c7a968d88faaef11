package com.dalrario.kwik.homepage.feed;

import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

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

  @Override
  protected Observable<FeedListResponse> createRequest() {
    String pcursor = isFirstPage() || getLastResponse() == null ? null : getLastResponse().pcursor;
    return FeedApis.getService()
        .fetchTagFeeds(coldStart.get(), pcursor, feedType, tagId)
        .map(new ResponseMapper<>())
        .doOnNext(response -> coldStart.set(false));
  }
}
