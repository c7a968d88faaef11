package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;

/**
 * Rank (1-based list position) of the feed on ranked pages (page type 2).
 */
public class FeedRankPresenter extends FeedTextPresenter {
  private final int pageType;

  @Override
  protected CharSequence textOf(Feed feed) {
    return pageType == 2 && getPosition() >= 0 ? String.valueOf(getPosition() + 1) : null;
  }

  public FeedRankPresenter(int pageType) {
    super(R.id.feed_rank);
    this.pageType = pageType;
  }
}
