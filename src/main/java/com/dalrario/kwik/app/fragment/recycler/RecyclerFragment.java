package com.dalrario.kwik.app.fragment.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.interceptor.RecyclerInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageListObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a {@link PageList} in a RecyclerView: it loads the first page when its view
 * is made or the list is pulled down, loads the next page when the end of the list comes into
 * view, puts the loaded items in the adapter and shows the loading, empty and error tips.
 */
public abstract class RecyclerFragment<T> extends BaseFragment {
  protected RecyclerView recyclerView;
  protected SwipeRefreshLayout refreshLayout;
  protected RecyclerView.LayoutManager layoutManager;
  /** The position the list is scrolled to when its view is made. */
  protected int initialPosition;
  private RecyclerHeaderAdapter headerAdapter;
  private RecyclerAdapter<T> adapter;
  protected PageList<?, T> pageList;
  private List<RecyclerInterceptor> interceptors = new ArrayList<>();
  private TipsHelper tipsHelper;

  private final PageListObserver observer = new PageListObserver() {
    @Override
    public void onStartLoading(boolean firstPage, boolean fromCache) {
      onPageLoading(pageList.isRefreshing(), firstPage);
      tipsHelper.showLoading(firstPage);
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
      onLoadComplete();
      tipsHelper.hideLoading();
      updateList(firstPage);
      if (pageList.isEmpty()) {
        tipsHelper.showEmpty();
      } else {
        tipsHelper.hideEmpty();
      }
      RecyclerFragment.this.onFinishLoading(firstPage, fromCache);
      recyclerView.post(RecyclerFragment.this::loadMoreIfAtEnd);
    }

    @Override
    public void onError(boolean firstPage, Throwable throwable) {
      onLoadComplete();
      tipsHelper.hideLoading();
      tipsHelper.showError(firstPage, throwable);
      onLoadError(firstPage, throwable);
    }
  };

  protected abstract RecyclerAdapter<T> createAdapter();

  protected abstract PageList<?, T> createPageList();

  protected RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(getContext());
  }

  protected TipsHelper createTipsHelper() {
    return new DefaultTipsHelper(this, 0);
  }

  /**
   * The layout, holding a RecyclerView with id recycler_view and a FrameLayout tips_container, and
   * optionally a SwipeRefreshLayout refresh_layout around the list.
   */
  protected int getLayoutResId() {
    return R.layout.fragment_recycler;
  }

  /** A load finished and its items are in the adapter. */
  public void onFinishLoading(boolean firstPage, boolean fromCache) {
  }

  /** A load starts; refresh: the first page is loaded again. */
  public void onPageLoading(boolean refresh, boolean firstPage) {
  }

  /** A load ended, loaded or failed: the refresh spinner stops. */
  public void onLoadComplete() {
    stopRefreshing();
  }

  /** A load failed. */
  public void onLoadError(boolean firstPage, Throwable throwable) {
  }

  /** Puts the page list's items in the adapter after a load. */
  protected void updateList(boolean firstPage) {
    adapter.setItems(pageList.getItems());
    adapter.notifyDataSetChanged();
  }

  /** What may keep refresh() from loading; none by default. */
  protected List<RecyclerInterceptor> createInterceptors(Bundle savedInstanceState) {
    return new ArrayList<>();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.recycler_view);
    refreshLayout = view.findViewById(R.id.refresh_layout);
    if (refreshLayout != null) {
      refreshLayout.setOnRefreshListener(this::refresh);
    }
    layoutManager = createLayoutManager();
    recyclerView.setLayoutManager(layoutManager);
    if (adapter == null) {
      adapter = createAdapter();
    }
    adapter.setHost(new RecyclerFragmentHost(this));
    recyclerView.setAdapter(headerAdapter != null ? headerAdapter : adapter);
    if (pageList == null) {
      pageList = createPageList();
    }
    tipsHelper = createTipsHelper();
    interceptors = createInterceptors(savedInstanceState);
    pageList.addPageListObserver(observer);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView rv, int dx, int dy) {
        loadMoreIfAtEnd();
      }
    });
    if (pageList.isEmpty()) {
      refresh();
    } else {
      adapter.setItems(pageList.getItems());
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroyView() {
    if (pageList != null) {
      pageList.removePageListObserver(observer);
    }
    if (adapter != null) {
      adapter.onRelease();
    }
    super.onDestroyView();
  }

  private void loadMoreIfAtEnd() {
    if (recyclerView == null || pageList == null || pageList.isLoading() || !pageList.hasMore()
        || pageList.isEmpty() || !isLoadMoreEnabled()) {
      return;
    }
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int lastVisible = -1;
    if (layoutManager instanceof LinearLayoutManager) {
      lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
        lastVisible = Math.max(lastVisible, position);
      }
    }
    if (lastVisible >= adapter.getItemCount() - 3) {
      pageList.load();
    }
  }

  /** Whether the next page loads when the end of the list comes into view. */
  protected boolean isLoadMoreEnabled() {
    return true;
  }

  private void stopRefreshing() {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
  }

  /** Loads the first page again. */
  public void refresh() {
    for (RecyclerInterceptor interceptor : interceptors) {
      if (interceptor.intercept(RecyclerInterceptor.REFRESH)) {
        stopRefreshing();
        return;
      }
    }
    if (pageList != null) {
      pageList.refresh();
    }
  }

  /** The pull-to-refresh layout around the list, or null when the layout has none. */
  public SwipeRefreshLayout getRefreshLayout() {
    return refreshLayout;
  }

  /** The header views above the items; the list shows them from the first call on. */
  public RecyclerHeaderAdapter getHeaderAdapter() {
    if (headerAdapter == null) {
      headerAdapter = new RecyclerHeaderAdapter(adapter);
      if (recyclerView != null) {
        recyclerView.setAdapter(headerAdapter);
      }
    }
    return headerAdapter;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public RecyclerAdapter<T> getAdapter() {
    return adapter;
  }

  public PageList<?, T> getPageList() {
    return pageList;
  }

  public TipsHelper getTipsHelper() {
    return tipsHelper;
  }

  public List<T> getItems() {
    return adapter == null ? null : adapter.getItems();
  }

  /** The page type logged for the list; subclasses name theirs. */
  public int getPageType() {
    return 0;
  }

  /** The page the list's items were opened from, for the detail screens they open. */
  public int getSource() {
    return getPageType();
  }
}
