package com.dalrario.util;

public final class StringUtils {
  private StringUtils() {
  }

  public static String emptyIfNull(CharSequence text) {
    return text == null ? "" : text.toString();
  }

  /** The text with the characters file names can't hold (/\\:*?"<>| and controls) made '_'. */
  public static String safeFileName(CharSequence text) {
    return emptyIfNull(text).replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
  }

  /** The text without leading and trailing white space; null stays null. */
  public static String trim(CharSequence text) {
    return text == null ? null : text.toString().trim();
  }
}
