package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Name of the music the feed uses; hidden without music.
 */
public class FeedMusicPresenter extends RecyclerPresenter<Feed> {
  private final FeedModule<FeedItem> feedModule;
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_music);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = feed.photo.music == null ? null : feed.photo.music.name;
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  public FeedMusicPresenter(FeedModule<FeedItem> feedModule) {
    this.feedModule = feedModule;
  }
}
