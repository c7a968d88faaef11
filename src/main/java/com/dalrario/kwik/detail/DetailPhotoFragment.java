package com.dalrario.kwik.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.detail.pager.DetailPagerAdapter;
import com.dalrario.kwik.detail.slide.base.DetailContext;
import com.dalrario.kwik.detail.slide.base.presenter.LikeStatePresenter;
import com.dalrario.kwik.detail.slide.base.presenter.PageRecyclerPresenter;
import com.dalrario.kwik.detail.slide.page.DetailPageHost;
import com.dalrario.kwik.detail.slide.page.DetailPagePresenter;
import com.dalrario.kwik.detail.slide.page.PagePlayPresenter;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.media.impl.PhotoItem;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.player.PageList;
import com.dalrario.kwik.player.ReeditLoader;
import com.dalrario.util.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * The detail pages of the feeds a DetailArgHolder names, one a screen: swiping moves to the next
 * or previous feed (unless the holder says the pages don't slide) and loads the list's next page
 * at its end. The shown page plays; each page keeps a player from the adapter's pool.
 */
public class DetailPhotoFragment extends RecyclerFragment<DetailFeed> {
  private static final String KEY_HOLDER = "key_arg_holder";

  private DetailArgHolder argHolder;
  private DetailContext detailContext;
  private final PageRecyclerPresenter pageRecyclerPresenter = new PageRecyclerPresenter();
  private final PagePlayPresenter playPresenter = new PagePlayPresenter();
  private final LikeStatePresenter likeStatePresenter = new LikeStatePresenter();

  public static DetailPhotoFragment newInstance(int holderKey) {
    DetailPhotoFragment fragment = new DetailPhotoFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_HOLDER, holderKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    argHolder = DetailArgHolder.get(getArguments().getInt(KEY_HOLDER));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_photo_detail;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(getContext()) {
      @Override
      public boolean canScrollVertically() {
        return argHolder.slidable && super.canScrollVertically();
      }
    };
  }

  @Override
  protected com.dalrario.networking.page.PageList<?, DetailFeed> createPageList() {
    if (argHolder.pageList != null) {
      return new DetailPageList(argHolder.pageList, argHolder.loadMore);
    }
    return new DetailPageList(new PhotoPageList(argHolder.photoId), false);
  }

  @Override
  protected RecyclerAdapter<DetailFeed> createAdapter() {
    return new PageAdapter(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    detailContext = new DetailContext(new PageList(getPageList()));
    pageRecyclerPresenter.create(getRecyclerView());
    pageRecyclerPresenter.bind(null, detailContext);
    playPresenter.create(getRecyclerView());
    playPresenter.bind(null, this);
    if (!getPageList().isEmpty()) {
      onFinishLoading(true, false);
    }
  }

  @Override
  public void onFinishLoading(boolean firstPage, boolean fromCache) {
    if (detailContext == null || detailContext.isReady() || getPageList().isEmpty()) {
      return;
    }
    int position = Math.min(argHolder.position, getPageList().getCount() - 1);
    getPageView().scrollToPage(position, -1);
    detailContext.setReady(true);
    likeStatePresenter.create(getRecyclerView());
    likeStatePresenter.bind(getPageList().getItems().get(position), detailContext);
  }

  @Override
  public void onPause() {
    super.onPause();
    PhotoItem player = getPlayer(getPageView().getCurrentItem());
    if (player != null) {
      player.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    PhotoItem player = getPlayer(getPageView().getCurrentItem());
    if (player != null) {
      player.start();
    }
  }

  @Override
  public void onDestroyView() {
    if (detailContext != null) {
      detailContext.setReady(false);
    }
    likeStatePresenter.destroy();
    playPresenter.destroy();
    pageRecyclerPresenter.destroy();
    super.onDestroyView();
  }

  public PageRecyclerView getPageView() {
    return (PageRecyclerView) getRecyclerView();
  }

  public DetailContext getDetailContext() {
    return detailContext;
  }

  /** The player of the shown page, which a re-edit takes the file it plays from. */
  public ReeditLoader getReeditLoader() {
    return playPresenter;
  }

  /** The player of the page at the position while the page is bound, or null. */
  public PhotoItem getPlayer(int position) {
    if (getAdapter() == null) {
      return null;
    }
    for (WeakReference<RecyclerHolder<DetailFeed>> ref : getAdapter().getHolderRefs()) {
      RecyclerHolder<DetailFeed> holder = ref.get();
      if (holder != null && holder.getAdapterPosition() == position) {
        return (PhotoItem) ((DetailPageHost) holder.getBindHost()).currentItem;
      }
    }
    return null;
  }

  @Override
  public String getPageUrl() {
    DetailFeed feed = getAdapter().getItem(getPageView().getCurrentItem());
    return feed == null ? "ks://photo" : FeedUrlKt.getFeedUrl(feed.getFeed());
  }

  /** The pages: each binds its feed and takes its player, which plays while it is shown. */
  private static class PageAdapter extends DetailPagerAdapter {
    PageAdapter(Context context) {
      super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
      return ViewUtils.inflate(parent, R.layout.item_photo_detail_page);
    }

    @Override
    protected RecyclerPresenter<DetailFeed> createPresenter(int viewType) {
      return new DetailPagePresenter();
    }

    @Override
    protected void onBindItem(RecyclerHolder holder, int position) {
      super.onBindItem(holder, position);
      PhotoItem player = (PhotoItem) ((DetailPageHost) holder.getBindHost()).currentItem;
      player.setFeed(getItem(position).getFeed());
      if (position == ((PageRecyclerView) pageView).getCurrentItem()) {
        player.start();
      }
    }
  }
}
