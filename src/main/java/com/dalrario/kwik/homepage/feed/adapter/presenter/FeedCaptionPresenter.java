package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Card caption: the operation's copywriting where the feed carries an operation.
 */
public class FeedCaptionPresenter extends RecyclerPresenter<Feed> {
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_caption);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = feed.operation == null ? null : feed.operation.copywriting;
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }
}
