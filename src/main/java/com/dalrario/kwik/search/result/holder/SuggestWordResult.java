/*
 * Wraps a suggested word string as a SearchResult, distinguishable by its class.
 */
package com.dalrario.kwik.search.result.holder;

import com.dalrario.kwik.search.result.SearchResult;

public class SuggestWordResult extends SearchResult<String> {

  public SuggestWordResult(String data) {
    super(data);
  }
}
