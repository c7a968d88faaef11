package com.dalrario.kwik.detail.event;

/** The detail screen was shown (1) or hidden (0). */
public class DetailVisibilityEvent {
  public final int visibility;

  public DetailVisibilityEvent(int visibility) {
    this.visibility = visibility;
  }
}
