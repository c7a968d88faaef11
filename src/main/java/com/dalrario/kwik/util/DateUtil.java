package com.dalrario.kwik.util;

import android.text.format.DateUtils;

/** Times as the app shows them. */
public final class DateUtil {
  private DateUtil() {
  }

  /** The time relative to now ("5 minutes ago", "Yesterday", a date for older times). */
  public static String formatTime(long timestamp) {
    return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS).toString();
  }
}
