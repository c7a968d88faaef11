package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Subtitle under the author: when the author was last online.
 */
public class FeedSubtitlePresenter extends RecyclerPresenter<Feed> {
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_subtitle);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = feed.photoExt == null ? null : feed.photoExt.lastOnlineTime;
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }
}
