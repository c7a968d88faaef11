package com.dalrario.kwik.search.event;

/** A keyword was picked on a result page; type says how (4: a suggested keyword). */
public class PageLoadedEvent {
  public final int type;
  public final String keyword;

  public PageLoadedEvent(int type, String keyword) {
    this.type = type;
    this.keyword = keyword;
  }
}
