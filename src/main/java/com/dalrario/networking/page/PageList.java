package com.dalrario.networking.page;

import java.util.List;

/**
 * A list loaded page by page from PAGE responses into MODEL items.
 */
public interface PageList<PAGE, MODEL> {
  List<MODEL> getItems();

  int getCount();

  boolean isEmpty();

  /** The last page received, or null before the first one (and after reset()). */
  PAGE getLastResponse();

  boolean hasMore();

  boolean isRefreshing();

  boolean isLoading();

  /** Loads the next page (the first one when nothing has been loaded). */
  void load();

  /** Loads the first page again. */
  void refresh();

  /** Drops the items and pages held and cancels a running load. */
  void reset();

  /** Drops the items and pages held without telling observers. */
  void clearCache();

  void add(MODEL item);

  void add(int position, MODEL item);

  boolean removeItem(MODEL item);

  void addPageListObserver(PageListObserver observer);

  void removePageListObserver(PageListObserver observer);
}
