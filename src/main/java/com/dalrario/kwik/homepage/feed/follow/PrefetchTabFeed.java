package com.dalrario.kwik.homepage.feed.follow;

/** A home tab's feed list whose first load starts from the tab's page that PrefetchManager cached. */
public interface PrefetchTabFeed {
  boolean isPrefetched();

  /** Shows the cached first page (if any), then loads the first page from the network. */
  void prefetch();
}
