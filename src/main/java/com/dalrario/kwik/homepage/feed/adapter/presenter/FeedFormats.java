package com.dalrario.kwik.homepage.feed.adapter.presenter;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text forms the feed card presenters share: counts, durations, dates and hashtags.
 */
public final class FeedFormats {
  private static final Pattern HASH_TAG = Pattern.compile("#[^\\s#]+");

  private FeedFormats() {
  }

  /** 999 -> "999", 1200 -> "1.2K", 3400000 -> "3.4M". */
  public static String formatCount(long count) {
    if (count < 1000) {
      return String.valueOf(count);
    }
    if (count < 1000000) {
      return String.format(Locale.US, "%.1fK", count / 1000f);
    }
    return String.format(Locale.US, "%.1fM", count / 1000000f);
  }

  /** Milliseconds as m:ss, e.g. 75000 -> "1:15". */
  public static String formatDuration(long millis) {
    long seconds = millis / 1000;
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }

  public static String formatDate(long timestamp) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timestamp));
  }

  /** The hashtags in the text joined by spaces, or null when there are none. */
  public static String findHashTags(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder tags = new StringBuilder();
    Matcher matcher = HASH_TAG.matcher(text);
    while (matcher.find()) {
      tags.append(tags.length() == 0 ? "" : " ").append(matcher.group());
    }
    return tags.length() == 0 ? null : tags.toString();
  }
}
