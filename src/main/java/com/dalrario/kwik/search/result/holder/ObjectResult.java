/*
 * Extends the raw SearchResult, so any object can be stored.
 */
package com.dalrario.kwik.search.result.holder;

import com.dalrario.kwik.search.result.SearchResult;

public class ObjectResult extends SearchResult {

  public ObjectResult(Object data) {
    super(data);
  }
}
