package com.dalrario.kwik.detail;

import com.dalrario.kwik.model.Feed;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageListObserver;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feeds of a detail screen: those of the list it was opened from, as DetailFeeds. Loading
 * goes on into the list's next page unless loadMore is off; a feed removed here leaves the list.
 */
public class DetailPageList implements PageList<Object, DetailFeed> {
  private final PageList<?, Feed> source;
  private final boolean loadMore;
  private final Map<Feed, DetailFeed> detailFeeds = new IdentityHashMap<>();
  private final List<DetailFeed> items = new ArrayList<>();

  public DetailPageList(PageList<?, Feed> source, boolean loadMore) {
    this.source = source;
    this.loadMore = loadMore;
  }

  @Override
  public List<DetailFeed> getItems() {
    items.clear();
    for (Feed feed : source.getItems()) {
      DetailFeed detailFeed = detailFeeds.get(feed);
      if (detailFeed == null) {
        detailFeed = new DetailFeed(feed);
        detailFeeds.put(feed, detailFeed);
      }
      items.add(detailFeed);
    }
    return items;
  }

  @Override
  public int getCount() {
    return source.getCount();
  }

  @Override
  public boolean isEmpty() {
    return source.isEmpty();
  }

  @Override
  public Object getLastResponse() {
    return source.getLastResponse();
  }

  @Override
  public boolean hasMore() {
    return loadMore && source.hasMore();
  }

  @Override
  public boolean isRefreshing() {
    return source.isRefreshing();
  }

  @Override
  public boolean isLoading() {
    return source.isLoading();
  }

  /** Loads the list's first page, or its next one when loadMore is on. */
  @Override
  public void load() {
    if (source.isEmpty() || hasMore()) {
      source.load();
    }
  }

  @Override
  public void refresh() {
    source.refresh();
  }

  @Override
  public void reset() {
    source.reset();
  }

  @Override
  public void clearCache() {
    source.clearCache();
  }

  @Override
  public void add(DetailFeed item) {
    source.add(item.getFeed());
  }

  @Override
  public void add(int position, DetailFeed item) {
    source.add(position, item.getFeed());
  }

  @Override
  public boolean removeItem(DetailFeed item) {
    detailFeeds.remove(item.getFeed());
    return source.removeItem(item.getFeed());
  }

  @Override
  public void addPageListObserver(PageListObserver observer) {
    source.addPageListObserver(observer);
  }

  @Override
  public void removePageListObserver(PageListObserver observer) {
    source.removePageListObserver(observer);
  }
}
