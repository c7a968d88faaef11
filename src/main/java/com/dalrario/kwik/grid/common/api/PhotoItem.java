package com.dalrario.kwik.grid.common.api;

/** A photo shown in a grid: its size in pixels. */
public interface PhotoItem {
  int getWidth();

  int getHeight();
}
