package com.dalrario.util;

import java.util.regex.Pattern;

/** Patterns of file paths. */
public final class PathPatterns {
  private static final Pattern IMAGE = Pattern.compile("\\.(jpe?g|png|webp|bmp|gif|heic)$", Pattern.CASE_INSENSITIVE);

  private PathPatterns() {
  }

  /** Matches the path of an image file (by its extension). */
  public static Pattern typePattern() {
    return IMAGE;
  }
}
