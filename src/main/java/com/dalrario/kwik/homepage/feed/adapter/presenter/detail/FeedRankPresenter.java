package com.dalrario.kwik.homepage.feed.adapter.presenter.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

/**
 * Rank (1-based list position) of the feed on ranked pages (page type 2).
 */
public class FeedRankPresenter extends RecyclerPresenter<Feed> {
  private final int pageType;
  private TextView textView;

  @Override
  protected void onCreate() {
    super.onCreate();
    textView = findViewById(R.id.feed_rank);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CharSequence text = pageType == 2 && getPosition() >= 0 ? String.valueOf(getPosition() + 1) : null;
    textView.setText(text);
    textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  public FeedRankPresenter(int pageType) {
    this.pageType = pageType;
  }
}
