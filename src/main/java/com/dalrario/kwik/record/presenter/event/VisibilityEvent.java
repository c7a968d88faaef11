package com.dalrario.kwik.record.presenter.event;

/** The record screen's controls show (View.VISIBLE) or hide while recording. */
public class VisibilityEvent {
  public final int visibility;

  public VisibilityEvent(int visibility) {
    this.visibility = visibility;
  }
}
