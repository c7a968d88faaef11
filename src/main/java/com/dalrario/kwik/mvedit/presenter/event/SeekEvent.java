/*
 * An immutable event carrying one integer position set in the constructor.
 */
package com.dalrario.kwik.mvedit.presenter.event;

public final class SeekEvent {
  public final int position;

  public SeekEvent(int position) {
    this.position = position;
  }
}
