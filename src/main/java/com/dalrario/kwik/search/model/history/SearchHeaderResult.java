package com.dalrario.kwik.search.model.history;

import com.dalrario.kwik.search.result.SearchResult;

/** The title row above the suggested keywords of an empty search result. */
public class SearchHeaderResult extends SearchResult<String> {
  public SearchHeaderResult(String title) {
    super(title);
  }
}
