package com.dalrario.kwik.homepage.feed;

import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.networking.page.PageList;

import io.reactivex.Observable;

/**
 * A home tab's feed list whose pages come from the subclass's loadFeeds(): the first page while
 * isRefreshing(), then each next one (the subclass asks with getLastResponse()'s pcursor).
 * onPageLoaded hears each page as it arrives, before its feeds are shown.
 */
public abstract class FeedListFragment extends StatusFeedFragment {

  /** The request for the next page, or the first while isRefreshing(). */
  protected abstract Observable<FeedListResponse> loadFeeds();

  /** The list's name in the logs (its page name). */
  protected abstract String getStatusName();

  protected void onPageLoaded(boolean isLoadMore, FeedListResponse result) {
  }

  @Override
  public String getPageName() {
    return getStatusName();
  }

  /** Whether the first page is being loaded again (the first load counts too). */
  protected boolean isRefreshing() {
    return getPageList() != null && getPageList().isRefreshing();
  }

  /** The last page received, or null. */
  protected FeedListResponse getLastResponse() {
    return getPageList() == null ? null : (FeedListResponse) getPageList().getLastResponse();
  }

  @Override
  protected PageList<?, Feed> createDataSource() {
    return new BasePageList<FeedListResponse, Feed>() {
      @Override
      protected Observable<FeedListResponse> createRequest() {
        return loadFeeds();
      }

      @Override
      protected void onPageResult(boolean firstPage, FeedListResponse page) {
        onPageLoaded(!firstPage, page);
        super.onPageResult(firstPage, page);
      }
    };
  }
}
