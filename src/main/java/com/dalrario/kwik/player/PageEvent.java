package com.dalrario.kwik.player;

/** A detail page became the shown one. */
public class PageEvent {
  public final int position;

  public PageEvent(int position) {
    this.position = position;
  }
}
