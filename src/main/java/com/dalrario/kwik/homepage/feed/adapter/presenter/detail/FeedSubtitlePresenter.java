package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.model.Feed;

/**
 * Subtitle under the author: when the author was last online.
 */
public class FeedSubtitlePresenter extends FeedTextPresenter {
  public FeedSubtitlePresenter() {
    super(R.id.feed_subtitle);
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return feed.photoExt == null ? null : feed.photoExt.lastOnlineTime;
  }
}
