package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Operation card bottom line: the view count.
 */
public class FeedBottomPresenter extends FeedTextPresenter {
  public FeedBottomPresenter() {
    super(R.id.operation_count);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.count == null ? null : FeedFormats.formatCount(feed.count.view);
  }
}
