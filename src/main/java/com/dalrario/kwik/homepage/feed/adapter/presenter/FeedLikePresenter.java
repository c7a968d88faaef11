package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Like count of the feed; the view is selected when the viewer liked it.
 */
public class FeedLikePresenter extends RecyclerPresenter<Feed> {
  private TextView likeView;

  @Override
  protected void onCreate() {
    super.onCreate();
    likeView = findViewById(R.id.feed_like);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    likeView.setText(FeedFormats.formatCount(feed.count == null ? 0 : feed.count.like));
    likeView.setSelected(feed.photo.liked);
  }
}
