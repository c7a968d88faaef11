package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * The feed's title as plain text.
 */
public class FeedDescriptionPresenter extends FeedTextPresenter {
  private final FeedModule<FeedItem> feedModule;

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photo.title;
  }

  public FeedDescriptionPresenter(FeedModule<FeedItem> feedModule) {
    super(R.id.feed_description);
    this.feedModule = feedModule;
  }
}
