package com.dalrario.networking.page;

import com.dalrario.kwik.model.response.paging.PagedResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * A PageList whose pages come from a request Observable that subclasses build in
 * createRequest(); results are applied on the main thread. While a request runs, load() does
 * nothing. isFirstPage() tells createRequest whether the first page is wanted (a refresh, or no
 * page received yet); the next page is usually asked for with getLastResponse()'s cursor.
 */
public abstract class PageLoader<PAGE, MODEL> implements PageList<PAGE, MODEL> {
  protected final List<MODEL> items = new ArrayList<>();
  protected PAGE response;
  private final List<PageListObserver> observers = new ArrayList<>();
  private boolean hasMore = true;
  private boolean loading;
  private boolean refreshing;
  private Disposable request;

  /** The request for the next page (or the first, when isFirstPage()). */
  protected abstract Observable<PAGE> createRequest();

  /** Whether another page follows this one; PagedResponse pages say so themselves. */
  protected boolean hasMoreFromResponse(PAGE page) {
    return page instanceof PagedResponse && ((PagedResponse<?>) page).hasMore();
  }

  /** Adds a received page's items to items (which a first page finds empty). */
  @SuppressWarnings("unchecked")
  protected void onItemsLoaded(PAGE page, List<MODEL> items) {
    if (page instanceof PagedResponse) {
      List<MODEL> pageItems = ((PagedResponse<MODEL>) page).getItems();
      if (pageItems != null) {
        items.addAll(pageItems);
      }
    }
  }

  /**
   * Whether the items shown stay while the first page is loaded again; when false a refresh
   * empties the list first.
   */
  protected boolean isCacheEnabled() {
    return true;
  }

  public boolean isFirstPage() {
    return refreshing || response == null;
  }

  @Override
  public List<MODEL> getItems() {
    return items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public PAGE getLastResponse() {
    return response;
  }

  @Override
  public boolean hasMore() {
    return hasMore;
  }

  @Override
  public boolean isRefreshing() {
    return refreshing;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public void load() {
    if (loading || (!isFirstPage() && !hasMore())) {
      return;
    }
    final boolean firstPage = isFirstPage();
    Observable<PAGE> observable = createRequest();
    if (observable == null) {
      return;
    }
    loading = true;
    notifyStartLoading(firstPage, false);
    request = observable
        .observeOn(RxSchedulers.MAIN)
        .subscribe(page -> onPageResult(firstPage, page), error -> onLoadError(firstPage, error));
  }

  @Override
  public void refresh() {
    cancelRequest();
    refreshing = true;
    if (!isCacheEnabled()) {
      items.clear();
    }
    load();
  }

  @Override
  public void reset() {
    cancelRequest();
    refreshing = false;
    clearCache();
  }

  @Override
  public void clearCache() {
    items.clear();
    response = null;
    hasMore = true;
  }

  /** Applies a received page: the items, the page itself, and whether more follow. */
  protected void onPageResult(boolean firstPage, PAGE page) {
    if (firstPage) {
      items.clear();
    }
    onItemsLoaded(page, items);
    response = page;
    hasMore = hasMoreFromResponse(page);
    loading = false;
    refreshing = false;
    request = null;
    notifyFinishLoading(firstPage, false);
  }

  protected void onLoadError(boolean firstPage, Throwable throwable) {
    loading = false;
    refreshing = false;
    request = null;
    notifyError(firstPage, throwable);
  }

  /** Tells the observers that a load starts. */
  protected void notifyStartLoading(boolean firstPage, boolean fromCache) {
    for (PageListObserver observer : new ArrayList<>(observers)) {
      observer.onStartLoading(firstPage, fromCache);
    }
  }

  /** Tells the observers that a load's page is in the items. */
  protected void notifyFinishLoading(boolean firstPage, boolean fromCache) {
    for (PageListObserver observer : new ArrayList<>(observers)) {
      observer.onFinishLoading(firstPage, fromCache);
    }
  }

  /** Tells the observers that a load failed. */
  protected void notifyError(boolean firstPage, Throwable throwable) {
    for (PageListObserver observer : new ArrayList<>(observers)) {
      observer.onError(firstPage, throwable);
    }
  }

  private void cancelRequest() {
    if (request != null) {
      request.dispose();
      request = null;
    }
    loading = false;
  }

  @Override
  public void add(MODEL item) {
    items.add(item);
  }

  @Override
  public void add(int position, MODEL item) {
    items.add(position, item);
  }

  @Override
  public boolean removeItem(MODEL item) {
    return items.remove(item);
  }

  @Override
  public void addPageListObserver(PageListObserver observer) {
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
  }

  @Override
  public void removePageListObserver(PageListObserver observer) {
    observers.remove(observer);
  }
}
