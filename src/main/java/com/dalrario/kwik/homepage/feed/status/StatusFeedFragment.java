package com.dalrario.kwik.homepage.feed.status;

import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.feed.FeedPageList;
import com.dalrario.kwik.homepage.feed.adapter.FeedAdapter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.feed.FeedModule;
import com.dalrario.networking.page.PageList;

/**
 * A home tab's feed list: the feeds of the tab's "tag_id" argument, fetched with the tab's feed
 * type, shown as cards by FeedAdapter.
 */
public class StatusFeedFragment extends RecyclerFragment<Feed> implements FeedModule<FeedItem> {

  @Override
  protected PageList<?, Feed> createPageList() {
    return createDataSource();
  }

  /** Arguments must be set; a missing tag_id reads as 0. */
  protected PageList<?, Feed> createDataSource() {
    return new FeedPageList(getFeedType(), getArguments().getInt("tag_id"));
  }

  @Override
  protected RecyclerAdapter<Feed> createAdapter() {
    return new FeedAdapter(getPageType(), this, getColumnCount());
  }

  /** The feed type sent with each request. */
  public int getFeedType() {
    return 1;
  }

  public int getColumnCount() {
    return 1;
  }

  @Override
  public String getPageName() {
    return "home_status";
  }

  @Override
  public int getSource() {
    return getFeedType();
  }

  /** A video plays on its own detail screen. */
  @Override
  public void attachPlayer(Feed feed, ViewGroup container, int top) {
    if (FeedHelper.isVideo(feed)) {
      DetailArgHolder holder = new DetailArgHolder.Builder(getSource()).setVideo(feed).build();
      startActivity(ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(holder));
    }
  }
}
