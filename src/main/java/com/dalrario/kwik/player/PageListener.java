package com.dalrario.kwik.player;

/** Hears a PageList's pages change and the shown page move. */
public class PageListener {
  /** The pages from one position to another (exclusive) are to be shown again. */
  public void onRangeChanged(int from, int to) {
  }

  public void onPageEvent(PageEvent event) {
  }
}
