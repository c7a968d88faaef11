package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Shows the play mark on video feeds (feeds with video urls).
 */
public class FeedPlayPresenter extends RecyclerPresenter<Feed> {
  private View playView;

  @Override
  protected void onCreate() {
    super.onCreate();
    playView = findViewById(R.id.feed_play);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    boolean video = feed.photo.video != null && feed.photo.video.length > 0;
    playView.setVisibility(video ? View.VISIBLE : View.GONE);
  }
}
