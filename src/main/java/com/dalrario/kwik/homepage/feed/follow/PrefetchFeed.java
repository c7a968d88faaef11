package com.dalrario.kwik.homepage.feed.follow;

/** A feed list whose first load starts from a page prefetched earlier. */
public interface PrefetchFeed {
  boolean isPrefetched();

  /** Shows the prefetched page (if any), then loads the first page from the network. */
  void prefetch();
}
