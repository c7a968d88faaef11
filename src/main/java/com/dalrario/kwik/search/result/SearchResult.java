package com.dalrario.kwik.search.result;

/** A row of a search list that carries one value: a title, a keyword or a background. */
public class SearchResult<T> {
  public final T title;

  public SearchResult(T title) {
    this.title = title;
  }
}
