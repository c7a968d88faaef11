package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Distance to the author, when the server gives it.
 */
public class FeedLocationDetailPresenter extends FeedTextPresenter {
  private final FeedModule<FeedItem> feedModule;

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photoExt == null ? null : feed.photoExt.distance;
  }

  public FeedLocationDetailPresenter(FeedModule<FeedItem> feedModule) {
    super(R.id.feed_location);
    this.feedModule = feedModule;
  }
}
