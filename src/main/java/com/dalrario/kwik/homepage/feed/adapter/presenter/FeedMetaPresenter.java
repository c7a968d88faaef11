package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.graphics.Color;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.ColorUtils;

/**
 * Paints the cover's background with the photo's main colour (e.g. "#3a2f1c") while the image loads.
 */
public class FeedMetaPresenter extends RecyclerPresenter<Feed> {
  private View coverView;

  @Override
  protected void onCreate() {
    super.onCreate();
    coverView = findViewById(R.id.feed_cover);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    coverView.setBackgroundColor(ColorUtils.parseColor(feed.photo.color, Color.LTGRAY));
  }
}
