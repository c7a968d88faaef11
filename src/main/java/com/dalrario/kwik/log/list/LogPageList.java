package com.dalrario.kwik.log.list;

import java.util.List;

/**
 * The list a ListShowLogger logs: its items, whether more pages follow, and flush, which logs the
 * items shown and not yet logged.
 */
public interface LogPageList {
  List getItems();

  boolean hasMore();

  void flush();
}
