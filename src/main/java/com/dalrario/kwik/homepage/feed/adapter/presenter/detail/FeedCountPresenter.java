package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedFormats;

/**
 * Like count of the feed.
 */
public class FeedCountPresenter extends FeedTextPresenter {
  public FeedCountPresenter() {
    super(R.id.feed_like_count);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.count == null ? null : FeedFormats.formatCount(feed.count.like);
  }
}
