package com.dalrario.kwik.edit.video.event;

/**
 * Moves the preview: it is shrunk to at most height (px) and shifted by translationY, animated
 * over duration (ms). Mode 1 makes room for a panel, mode 2 restores the preview.
 */
public final class PreviewRangeEvent {
  public final int mode;
  public final int height;
  public final int translationY;
  public final int duration;

  public PreviewRangeEvent(int mode, int height, int translationY, int duration) {
    this.mode = mode;
    this.height = height;
    this.translationY = translationY;
    this.duration = duration;
  }

  /** The same move over another duration. */
  public PreviewRangeEvent(PreviewRangeEvent event, int duration) {
    this(event.mode, event.height, event.translationY, duration);
  }
}
