package com.dalrario.kwik.log.list;

import java.util.List;

/**
 * Logs the items of a list as they are shown; pageList is the list.
 */
public abstract class ListShowLogger<T> {
  protected final LogPageList pageList;

  protected ListShowLogger(LogPageList pageList) {
    this.pageList = pageList;
  }

  /** list holds the items newly shown, the first of them at endPosition of the whole list. */
  public abstract void logShownItems(List list, int endPosition, boolean hasMore);
}
