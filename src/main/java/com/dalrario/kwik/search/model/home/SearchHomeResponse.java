package com.dalrario.kwik.search.model.home;

import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.StringListResponse;

/** One load of the search home: the local history and the trending keywords. */
public class SearchHomeResponse {
  public final StringListResponse stringListResponse;
  public final SearchKeywordResponse keywordResponse;

  public SearchHomeResponse(StringListResponse stringListResponse,
      SearchKeywordResponse keywordResponse) {
    this.stringListResponse = stringListResponse;
    this.keywordResponse = keywordResponse;
  }
}
