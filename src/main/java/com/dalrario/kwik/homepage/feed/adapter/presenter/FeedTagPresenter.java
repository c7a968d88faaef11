package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * The hashtags written in the feed's title; hidden when there are none.
 */
public class FeedTagPresenter extends FeedTextPresenter {
  public FeedTagPresenter() {
    super(R.id.feed_tag);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return FeedFormats.findHashTags(feed.photo.title);
  }
}
