package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Name of the music the feed uses; hidden without music.
 */
public class FeedMusicPresenter extends FeedTextPresenter {
  private final FeedModule<FeedItem> feedModule;

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photo.music == null ? null : feed.photo.music.name;
  }

  public FeedMusicPresenter(FeedModule<FeedItem> feedModule) {
    super(R.id.feed_music);
    this.feedModule = feedModule;
  }
}
