/*
 * An immutable event carrying one integer progress value set in the constructor.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public final class ProgressEvent {
  public final int progress;

  public ProgressEvent(int progress) {
    this.progress = progress;
  }
}
