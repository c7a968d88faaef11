package com.kwai.video.clipkit;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip filters an export or a cover frame is drawn with (move effect, mosaics, subtitles), in
 * the order they were added.
 */
public class d_2 {
  private final List<Object> filters = new ArrayList<>();

  /** Adds a filter after those added before. */
  public d_2 a(Object filter) {
    filters.add(filter);
    return this;
  }
}
