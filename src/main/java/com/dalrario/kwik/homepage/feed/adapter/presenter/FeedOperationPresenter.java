package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Operation card type label (HASH_TAG or H5).
 */
public class FeedOperationPresenter extends FeedTextPresenter {
  public FeedOperationPresenter() {
    super(R.id.operation_type);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.operation == null ? null : feed.operation.type;
  }
}
