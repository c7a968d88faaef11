/*
 * Holds back a feed page's first load until its host has prefetched. Each call checks the
 * prefetched flag and, if it is unset, schedules prefetch on the host's dispatcher instead of
 * running it inline.
 */
package com.dalrario.kwik.homepage.feed.intercept;

import com.dalrario.kwik.app.fragment.recycler.interceptor.RecyclerInterceptor;
import com.dalrario.kwik.homepage.feed.follow.PrefetchFeed;
import com.dalrario.kwik.homepage.feed.follow.PrefetchTabFeed;

public final class FeedPrefetchInterceptor implements RecyclerInterceptor {
  private final UiDispatcher dispatcher;

  public FeedPrefetchInterceptor(UiDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  @java.lang.Override
  public boolean intercept(int position) {
    if (dispatcher instanceof PrefetchFeed) {
      if (!((PrefetchFeed) dispatcher).isPrefetched()) {
        dispatcher.post(((PrefetchFeed) dispatcher)::prefetch);
        return true;
      }
    }

    if (dispatcher instanceof PrefetchTabFeed) {
      if (!((PrefetchTabFeed) dispatcher).isPrefetched()) {
        dispatcher.post(((PrefetchTabFeed) dispatcher)::prefetch);
        return true;
      }
    }
    return false;
  }
}
