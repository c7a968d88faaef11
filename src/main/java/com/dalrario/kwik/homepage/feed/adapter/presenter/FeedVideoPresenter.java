package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Duration (m:ss) of a video feed; hidden for photos.
 */
public class FeedVideoPresenter extends FeedTextPresenter {
  private final FeedModule<FeedItem> feedModule;

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photo.duration > 0 ? FeedFormats.formatDuration(feed.photo.duration) : null;
  }

  public FeedVideoPresenter(FeedModule<FeedItem> feedModule) {
    super(R.id.feed_duration);
    this.feedModule = feedModule;
  }
}
