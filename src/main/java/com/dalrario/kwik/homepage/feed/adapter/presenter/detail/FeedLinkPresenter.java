package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * The feed's action link: shown when the photo carries an action url, and opened on tap.
 */
public class FeedLinkPresenter extends RecyclerPresenter<Feed> {
  private final FeedModule<FeedItem> feedModule;
  private TextView linkView;

  public FeedLinkPresenter(FeedModule<FeedItem> feedModule) {
    this.feedModule = feedModule;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    linkView = findViewById(R.id.feed_link);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    final String url = feed.photo.action == null ? null : feed.photo.action.url;
    linkView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    linkView.setText(url);
    linkView.setOnClickListener(v -> getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
  }
}
