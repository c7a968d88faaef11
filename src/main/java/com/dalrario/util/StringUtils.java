package com.dalrario.util;

import java.text.Normalizer;
import java.util.Locale;

public final class StringUtils {
  private StringUtils() {
  }

  public static String emptyIfNull(CharSequence text) {
    return text == null ? "" : text.toString();
  }

  /**
   * The text in the form used to match names: lower case, accents taken off (é as e); null gives
   * "".
   */
  public static String normalize(String text) {
    String decomposed = Normalizer.normalize(emptyIfNull(text), Normalizer.Form.NFD);
    return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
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
