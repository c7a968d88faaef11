package com.dalrario.util;

public final class StringUtils {
  private StringUtils() {
  }

  public static String emptyIfNull(CharSequence text) {
    return text == null ? "" : text.toString();
  }
}
