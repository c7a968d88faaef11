/*
 * Wraps a keyword string as a SearchResult, distinguishable by its class.
 */
package com.dalrario.kwik.search.result.holder;

import com.dalrario.kwik.search.result.SearchResult;

public class KeywordResult extends SearchResult<String> {

  public KeywordResult(String data) {
    super(data);
  }
}
