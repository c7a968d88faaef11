package com.dalrario.kwik.search.model.home;

import com.dalrario.kwik.search.result.SearchResult;

/** The title row above the trending keywords of the search home. */
public class TrendingTitle extends SearchResult<String> {
  public TrendingTitle(String title) {
    super(title);
  }
}
