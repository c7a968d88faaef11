package com.dalrario.kwik.util;

import android.text.format.DateUtils;

/** Times as the app shows them. */
public final class DateUtil {
  private DateUtil() {
  }

  /** The time (ms) relative to now, e.g. "5 minutes ago". */
  public static String formatTime(long timeMs) {
    return DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS).toString();
  }
}
