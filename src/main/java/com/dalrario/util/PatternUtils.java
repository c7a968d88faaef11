package com.dalrario.util;

import java.util.regex.Pattern;

/** Patterns of media files. */
public final class PatternUtils {
  private static final Pattern AUDIO = Pattern.compile("\\.(mp3|m4a|aac|wav|ogg|flac)$", Pattern.CASE_INSENSITIVE);

  private PatternUtils() {
  }

  /** Matches the path of a sound file (by its extension). */
  public static Pattern audioFilePattern() {
    return AUDIO;
  }
}
