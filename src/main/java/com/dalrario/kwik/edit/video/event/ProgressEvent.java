/*
 * Event type that carries a single integer progress value, set once.
 */
package com.dalrario.kwik.edit.video.event;

public final class ProgressEvent {
  public final int progress;

  public ProgressEvent(int progress) {
    this.progress = progress;
  }
}
