package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.homepage.feed.tracker.view.ViewTracker;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Records each bound feed in the adapter's view tracker, so the list knows which feeds were shown.
 */
public class FeedActionPresenter extends RecyclerPresenter<Feed> {
  private final FeedModule<FeedItem> feedModule;
  private final ViewTracker viewTracker;

  public FeedActionPresenter(FeedModule<FeedItem> feedModule, ViewTracker viewTracker) {
    this.feedModule = feedModule;
    this.viewTracker = viewTracker;
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    viewTracker.track(feed, getPosition());
  }
}
