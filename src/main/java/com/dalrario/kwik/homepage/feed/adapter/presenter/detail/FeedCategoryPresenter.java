package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;

/**
 * The operation tag the feed belongs to, shown on category pages.
 */
public class FeedCategoryPresenter extends FeedTextPresenter {
  private final int pageType;

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.operation == null ? null : feed.operation.tagName;
  }

  public FeedCategoryPresenter(int pageType) {
    super(R.id.feed_category);
    this.pageType = pageType;
  }
}
