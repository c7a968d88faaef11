package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Comment count of the feed.
 */
public class FeedCommentPresenter extends FeedTextPresenter {
  private final FeedModule<FeedItem> feedModule;

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.count == null ? null : FeedFormats.formatCount(feed.count.comment);
  }

  public FeedCommentPresenter(FeedModule<FeedItem> feedModule) {
    super(R.id.feed_comment);
    this.feedModule = feedModule;
  }
}
