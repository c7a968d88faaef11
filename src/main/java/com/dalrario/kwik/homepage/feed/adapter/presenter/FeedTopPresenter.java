package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Operation card title: the hashtag of a HASH_TAG card, otherwise its tag name.
 */
public class FeedTopPresenter extends FeedTextPresenter {
  public FeedTopPresenter() {
    super(R.id.operation_title);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.operation == null || feed.operation.tagName == null ? null
        : "HASH_TAG".equals(feed.operation.type) ? "#" + feed.operation.tagName : feed.operation.tagName;
  }
}
