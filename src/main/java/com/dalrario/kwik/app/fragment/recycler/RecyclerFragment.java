package com.dalrario.kwik.app.fragment.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageListObserver;

import java.util.List;

/**
 * A fragment showing a {@link PageList} in a RecyclerView: it loads the first page when its view
 * is made, loads the next page when the end of the list comes into view, puts the loaded items in
 * the adapter and shows the loading, empty and error tips. Where the layout holds a
 * SwipeRefreshLayout (refresh_layout), pulling it loads the first page again.
 */
public abstract class RecyclerFragment<T> extends BaseFragment {
  private RecyclerView recyclerView;
  private RecyclerAdapter<T> adapter;
  private PageList<?, T> pageList;
  private TipsHelper tipsHelper;
  private RecyclerHeaderAdapter headerAdapter;
  protected SwipeRefreshLayout refreshLayout;

  private final PageListObserver observer = new PageListObserver() {
    @Override
    public void onStartLoading(boolean firstPage, boolean fromCache) {
      tipsHelper.showLoading(firstPage);
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
      tipsHelper.hideLoading();
      onPageDataLoaded(firstPage);
      adapter.notifyDataSetChanged();
      if (pageList.isEmpty()) {
        tipsHelper.showEmpty();
      } else {
        tipsHelper.hideEmpty();
      }
      RecyclerFragment.this.onFinishLoading(firstPage, fromCache);
      onLoadComplete();
      recyclerView.post(RecyclerFragment.this::loadMoreIfAtEnd);
    }

    @Override
    public void onError(boolean firstPage, Throwable throwable) {
      tipsHelper.hideLoading();
      tipsHelper.showError(firstPage, throwable);
      onLoadComplete();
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

  /** The layout, holding a RecyclerView with id recycler_view and a FrameLayout tips_container. */
  protected int getLayoutResId() {
    return R.layout.fragment_recycler;
  }

  /** A load finished and its items are in the adapter. */
  public void onFinishLoading(boolean firstPage, boolean fromCache) {
  }

  /** A page arrived: puts the page list's items in the adapter (which is then told). */
  protected void onPageDataLoaded(boolean firstPage) {
    adapter.setItems(pageList.getItems());
  }

  /** A load ended, loaded or failed: the refresh spinner stops. */
  public void onLoadComplete() {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(createLayoutManager());
    refreshLayout = view.findViewById(R.id.refresh_layout);
    if (refreshLayout != null) {
      refreshLayout.setOnRefreshListener(this::refresh);
    }
    if (adapter == null) {
      adapter = createAdapter();
    }
    adapter.setHost(new RecyclerFragmentHost(this));
    recyclerView.setAdapter(headerAdapter != null ? headerAdapter : adapter);
    if (pageList == null) {
      pageList = createPageList();
    }
    tipsHelper = createTipsHelper();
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
        || pageList.isEmpty()) {
      return;
    }
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int lastVisible = -1;
    if (layoutManager instanceof LinearLayoutManager) {
      lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }
    if (lastVisible >= adapter.getItemCount() - 3) {
      pageList.load();
    }
  }

  /** Loads the first page again. */
  public void refresh() {
    if (pageList != null) {
      pageList.refresh();
    }
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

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
}
