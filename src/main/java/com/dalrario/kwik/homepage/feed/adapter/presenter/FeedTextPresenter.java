package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.Feed;

/**
 * One line of a feed card: a TextView showing a text taken from the feed, hidden when there is
 * none.
 */
public abstract class FeedTextPresenter extends RecyclerPresenter<Feed> {
  private final int viewId;
  private TextView textView;

  protected FeedTextPresenter(int viewId) {
    this.viewId = viewId;
  }

  /** The text of this line for the feed, or null for none. */
  protected abstract CharSequence textOf(Feed feed);

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(viewId);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = textOf(feed);
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }
}
