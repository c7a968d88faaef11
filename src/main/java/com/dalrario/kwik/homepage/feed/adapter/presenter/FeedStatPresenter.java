package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * View count of the feed.
 */
public class FeedStatPresenter extends RecyclerPresenter<Feed> {
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_views);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = feed.count == null ? null : FeedFormats.formatCount(feed.count.view);
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }
}
