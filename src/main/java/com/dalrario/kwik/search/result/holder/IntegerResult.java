/*
 * Wraps an Integer as a SearchResult, distinguishable by its class.
 */
package com.dalrario.kwik.search.result.holder;

import com.dalrario.kwik.search.result.SearchResult;

public class IntegerResult extends SearchResult<Integer> {

  public IntegerResult(Integer data) {
    super(data);
  }
}
