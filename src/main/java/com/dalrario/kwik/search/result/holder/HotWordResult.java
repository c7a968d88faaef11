/*
 * Wraps a hot word string as a SearchResult, distinguishable by its class.
 */
package com.dalrario.kwik.search.result.holder;

import com.dalrario.kwik.search.result.SearchResult;

public class HotWordResult extends SearchResult<String> {

  public HotWordResult(String data) {
    super(data);
  }
}
