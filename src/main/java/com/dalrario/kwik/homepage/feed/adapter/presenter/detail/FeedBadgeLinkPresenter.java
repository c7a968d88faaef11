package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Makes the badge open the photo's action url when it has one.
 */
public class FeedBadgeLinkPresenter extends RecyclerPresenter<Feed> {
  private View badgeContainer;

  @Override
  protected void onCreate() {
    super.onCreate();
    badgeContainer = findViewById(R.id.badge_container);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    if (feed.photo.badge != null && feed.photo.action != null && feed.photo.action.url != null) {
      String url = feed.photo.action.url;
      badgeContainer.setOnClickListener(v -> getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    } else {
      badgeContainer.setOnClickListener(null);
    }
  }
}
