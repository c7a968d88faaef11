package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedFormats;

/**
 * Post date of the feed.
 */
public class FeedTimePresenter extends FeedTextPresenter {
  public FeedTimePresenter() {
    super(R.id.feed_time);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photo.timestamp > 0 ? FeedFormats.formatDate(feed.photo.timestamp) : null;
  }
}
