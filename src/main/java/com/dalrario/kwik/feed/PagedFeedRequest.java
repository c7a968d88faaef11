package com.dalrario.kwik.feed;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.page.BasePageList;

/**
 * A page list of feeds whose pages (FeedListResponse) are asked for by pcursor; subclasses build
 * the request in createRequest().
 */
public abstract class PagedFeedRequest<PAGE extends FeedListResponse> extends BasePageList<PAGE, Feed> {

  /** Whether the feeds shown stay while the first page is loaded again. */
  protected boolean usesCache() {
    return true;
  }

  @Override
  protected boolean isCacheEnabled() {
    return usesCache();
  }

  /** Whether the last page has been received: no next page to ask for. */
  public boolean isLastPage() {
    return !hasMore();
  }
}
