package com.dalrario.kwik.detail.slide.base;

import com.dalrario.kwik.player.PageList;

/** What the presenters of a detail screen share: its pages. */
public class DetailContext {
  public final PageList pageList;
  private boolean ready;

  public DetailContext(PageList pageList) {
    this.pageList = pageList;
  }

  /** Whether the screen shows its pages (from its first load until it is left). */
  public boolean isReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }
}
