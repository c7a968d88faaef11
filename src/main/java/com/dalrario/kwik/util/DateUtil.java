package com.dalrario.kwik.util;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/** Times as the app shows them. */
public final class DateUtil {
  private DateUtil() {
  }

  /** The time relative to now ("5 minutes ago", "Yesterday", a date for older times). */
  public static String formatTime(long timestamp) {
    return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS).toString();
  }

  /** Whether both times fall on the same calendar day (in the device's time zone). */
  public static boolean isSameDay(Date first, Date second) {
    Calendar one = Calendar.getInstance();
    one.setTime(first);
    Calendar other = Calendar.getInstance();
    other.setTime(second);
    return one.get(Calendar.YEAR) == other.get(Calendar.YEAR)
        && one.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
  }
}
