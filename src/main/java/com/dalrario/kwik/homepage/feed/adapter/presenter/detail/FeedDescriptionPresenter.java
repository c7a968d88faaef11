package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.presenter.FeedTextPresenter;
import com.dalrario.kwik.homepage.feed.detail.FeedTitlePresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * The feed's title, its hashtags and mentions shown and tapped as the card's title shows them.
 */
public class FeedDescriptionPresenter extends FeedTextPresenter {
  private final FeedModule<FeedItem> feedModule;

  @Override
  protected void onCreate() {
    super.onCreate();
    ((TextView) findViewById(R.id.feed_description)).setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  protected CharSequence textOf(Feed feed) {
    return FeedTitlePresenter.buildTitle(feed.photo.title);
  }

  public FeedDescriptionPresenter(FeedModule<FeedItem> feedModule) {
    super(R.id.feed_description);
    this.feedModule = feedModule;
  }
}
