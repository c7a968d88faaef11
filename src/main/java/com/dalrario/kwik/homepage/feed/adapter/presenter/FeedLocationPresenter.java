package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Distance to the author, when the server gives it.
 */
public class FeedLocationPresenter extends FeedTextPresenter {
  public FeedLocationPresenter() {
    super(R.id.feed_location);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photoExt == null ? null : feed.photoExt.distance;
  }
}
