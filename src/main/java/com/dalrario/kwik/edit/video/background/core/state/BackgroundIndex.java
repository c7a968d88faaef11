/*
 * Wraps a single int index in an immutable final object.
 */
package com.dalrario.kwik.edit.video.background.core.state;

public final class BackgroundIndex {
  public final int index;

  public BackgroundIndex(int index) {
    this.index = index;
  }
}
