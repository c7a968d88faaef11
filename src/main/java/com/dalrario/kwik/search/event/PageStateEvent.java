package com.dalrario.kwik.search.event;

/** The discovery page's state: 1 resumed, 2 paused, 3 shown, 4 hidden. */
public class PageStateEvent {
  public final int state;

  public PageStateEvent(int state) {
    this.state = state;
  }
}
