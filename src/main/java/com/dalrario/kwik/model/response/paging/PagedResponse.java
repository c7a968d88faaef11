package com.dalrario.kwik.model.response.paging;

import java.util.List;

/**
 * One page of a paged list as the server returns it: its items and whether another page follows.
 */
public interface PagedResponse<T> {
  List<T> getItems();

  boolean hasMore();
}
