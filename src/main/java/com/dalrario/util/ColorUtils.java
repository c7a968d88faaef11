package com.dalrario.util;

import android.graphics.Color;

/**
 * Color helpers.
 */
public final class ColorUtils {
  private ColorUtils() {
  }

  /** The color of a "#rrggbb" / "#aarrggbb" string, or fallback when it can't be parsed. */
  /** The color as RRGGBB hex (its alpha left out), e.g. 0xFFFF8000 as "FF8000". */
  public static String toHex(int color) {
    return String.format(java.util.Locale.US, "%06X", color & 0xFFFFFF);
  }

  public static int parseColor(String color, int fallback) {
    try {
      return Color.parseColor(color);
    } catch (RuntimeException e) {
      return fallback;
    }
  }

  /** The color of a "#rrggbb" / "#aarrggbb" string; throws when it can't be parsed. */
  public static int parseColor(String color) {
    return Color.parseColor(color);
  }
}
