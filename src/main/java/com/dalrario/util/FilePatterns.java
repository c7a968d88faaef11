package com.dalrario.util;

import java.util.regex.Pattern;

/** Patterns of media file names, by extension. */
public final class FilePatterns {
  private static final Pattern VIDEO = Pattern.compile("\\.(mp4|3gp|mkv|webm|mov)$", Pattern.CASE_INSENSITIVE);

  private FilePatterns() {
  }

  /** A video file's name (find() it in a path). */
  public static Pattern getVideoPattern() {
    return VIDEO;
  }
}
