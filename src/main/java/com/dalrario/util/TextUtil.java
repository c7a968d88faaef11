package com.dalrario.util;

import java.util.Locale;

/** Text formatting. */
public final class TextUtil {
  private TextUtil() {
  }

  /** A count as shown under a feed: 999, 1.2K, 3.4M (one decimal, dropped when it is 0). */
  public static String formatCount(long count) {
    if (count < 1000) {
      return String.valueOf(count);
    }
    double value;
    String unit;
    if (count < 1000000) {
      value = count / 1000d;
      unit = "K";
    } else if (count < 1000000000L) {
      value = count / 1000000d;
      unit = "M";
    } else {
      value = count / 1000000000d;
      unit = "B";
    }
    double floored = Math.floor(value * 10) / 10;
    if (floored == Math.floor(floored)) {
      return String.format(Locale.US, "%d%s", (long) floored, unit);
    }
    return String.format(Locale.US, "%.1f%s", floored, unit);
  }
}
