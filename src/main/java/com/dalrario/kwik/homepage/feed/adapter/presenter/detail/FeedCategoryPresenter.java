package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * The operation tag the feed belongs to, shown on category pages.
 */
public class FeedCategoryPresenter extends RecyclerPresenter<Feed> {
  private final int pageType;
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_category);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = feed.operation == null ? null : feed.operation.tagName;
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  public FeedCategoryPresenter(int pageType) {
    this.pageType = pageType;
  }
}
