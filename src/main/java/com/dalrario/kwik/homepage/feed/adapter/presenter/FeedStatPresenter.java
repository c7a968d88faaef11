package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.view.View;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * View count of the feed.
 */
public class FeedStatPresenter extends FeedTextPresenter {
  public FeedStatPresenter() {
    super(R.id.feed_views);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.count == null ? null : FeedFormats.formatCount(feed.count.view);
  }
}
