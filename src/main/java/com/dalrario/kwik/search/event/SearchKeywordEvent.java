package com.dalrario.kwik.search.event;

/**
 * Asks for a search of keyword: the result tabs switch to the tab of that title, the search home
 * hands it on with its type (how it was picked; 0 when not given).
 */
public class SearchKeywordEvent {
  public final String keyword;
  public final int type;

  public SearchKeywordEvent(String keyword) {
    this(keyword, 0);
  }

  public SearchKeywordEvent(String keyword, int type) {
    this.keyword = keyword;
    this.type = type;
  }
}
