package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Sizes the cover to the photo's aspect ratio: its height is the card width times height / width.
 */
public class FeedPhotoPresenter extends RecyclerPresenter<Feed> {
  private View coverView;

  @Override
  protected void onCreate() {
    super.onCreate();
    coverView = findViewById(R.id.feed_cover);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    int width = feed.photo.width > 0 ? feed.photo.width : feed.photo.thumbnailWidth;
    int height = feed.photo.height > 0 ? feed.photo.height : feed.photo.thumbnailHeight;
    int cardWidth = getResources().getDisplayMetrics().widthPixels;
    ViewGroup.LayoutParams params = coverView.getLayoutParams();
    params.height = width > 0 && height > 0 ? cardWidth * height / width : cardWidth;
    coverView.setLayoutParams(params);
  }
}
