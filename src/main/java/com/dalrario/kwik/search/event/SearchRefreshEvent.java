package com.dalrario.kwik.search.event;

/** A result tab (by its keyword, e.g. "combine") was given a new query. */
public class SearchRefreshEvent {
  public final String keyword;

  public SearchRefreshEvent(String keyword) {
    this.keyword = keyword;
  }
}
