package com.dalrario.util;

import java.util.Locale;

/** Times as a player shows them. */
public final class TimeFormatter {
  private TimeFormatter() {
  }

  /** Milliseconds as m:ss, e.g. 65400 as "1:05". */
  public static String format(long millis) {
    long seconds = Math.max(0, millis) / 1000;
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }
}
