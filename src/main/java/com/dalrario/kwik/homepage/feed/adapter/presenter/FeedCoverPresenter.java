package com.dalrario.kwik.homepage.feed.adapter.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.feed.FeedModule;

/**
 * Cover image of the feed: the first thumbnail url. A tap opens the list's detail pages at this
 * feed.
 */
public class FeedCoverPresenter extends RecyclerPresenter<Feed> {
  private final FeedModule<FeedItem> feedModule;
  private KwaiImageView coverView;

  public FeedCoverPresenter(FeedModule<FeedItem> feedModule) {
    this.feedModule = feedModule;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    coverView = findViewById(R.id.feed_cover);
    coverView.setOnClickListener(v -> openDetail());
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    CDNUrl[] thumbnail = feed.photo.thumbnail;
    coverView.bindUrl(thumbnail == null || thumbnail.length == 0 ? null : thumbnail[0].url);
  }

  private void openDetail() {
    // The feed's place in the page list, which the upload cards above the feeds aren't in.
    DetailArgHolder holder = new DetailArgHolder.Builder(feedModule.getSource())
        .setPageList(getCallerContext().getPageList())
        .setPosition(getCallerContext().getPageList().getItems().indexOf(getModel())).build();
    getFragment().startActivity(ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(holder));
  }
}
