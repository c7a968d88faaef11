package com.dalrario.util;

public final class StringUtils {
  private StringUtils() {
  }

  public static String emptyIfNull(CharSequence text) {
    return text == null ? "" : text.toString();
  }

  /** The text without leading and trailing white space; null stays null. */
  public static String trim(CharSequence text) {
    return text == null ? null : text.toString().trim();
  }
}
