package com.dalrario.kwik.search.model.home;

import com.dalrario.kwik.search.result.SearchResult;

/** The title row above the search history of the search home. */
public class HistoryTitle extends SearchResult<String> {
  public HistoryTitle(String title) {
    super(title);
  }
}
