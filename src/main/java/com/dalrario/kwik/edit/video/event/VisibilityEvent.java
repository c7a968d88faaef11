/*
 * Carries a view visibility value; sticker buttons fade to it when it arrives.
 */
package com.dalrario.kwik.edit.video.event;

public final class VisibilityEvent {
  public final int visible;

  public VisibilityEvent(int visible) {
    this.visible = visible;
  }
}
