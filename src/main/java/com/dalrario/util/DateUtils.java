package com.dalrario.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats. */
public final class DateUtils {
  private DateUtils() {
  }

  /** A new format of the pattern in the default locale (formats are not thread-safe). */
  public static SimpleDateFormat getFormat(String pattern) {
    return new SimpleDateFormat(pattern, Locale.getDefault());
  }
}
