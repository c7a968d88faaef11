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
 * Comment count of the feed.
 */
public class FeedCommentPresenter extends RecyclerPresenter<Feed> {
  private final FeedModule<FeedItem> feedModule;
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_comment);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = feed.count == null ? null : FeedFormats.formatCount(feed.count.comment);
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  public FeedCommentPresenter(FeedModule<FeedItem> feedModule) {
    this.feedModule = feedModule;
  }
}
