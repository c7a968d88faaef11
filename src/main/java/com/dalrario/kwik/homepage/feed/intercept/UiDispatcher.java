/*
 * Posts a Runnable for later execution; FeedPrefetchInterceptor schedules prefetches through it.
 */
package com.dalrario.kwik.homepage.feed.intercept;

public interface UiDispatcher {
  void post(Runnable runnable);
}
