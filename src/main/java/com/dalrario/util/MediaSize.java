package com.dalrario.util;

/** The size of a picture or a video's frames, in pixels. */
public class MediaSize {
  public final int width;
  public final int height;

  public MediaSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
