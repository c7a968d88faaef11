package com.dalrario.kwik.module.impl.share.data;

import java.util.Locale;

/** Formats a duration in milliseconds as minutes and seconds, e.g. 95000 as "01:35". */
final class DurationFormatter {
  private DurationFormatter() {
  }

  static String format(int durationMs) {
    int seconds = Math.max(0, durationMs) / 1000;
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }
}
