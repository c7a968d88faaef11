package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Operation card description: the operation's copywriting.
 */
public class FeedDescPresenter extends FeedTextPresenter {
  public FeedDescPresenter() {
    super(R.id.operation_desc);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.operation == null ? null : feed.operation.copywriting;
  }
}
