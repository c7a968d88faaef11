package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Card caption: the operation's copywriting where the feed carries an operation.
 */
public class FeedCaptionPresenter extends FeedTextPresenter {
  public FeedCaptionPresenter() {
    super(R.id.feed_caption);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.operation == null ? null : feed.operation.copywriting;
  }
}
