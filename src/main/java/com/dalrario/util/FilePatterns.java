package com.dalrario.util;

import java.util.regex.Pattern;

/** Patterns of media file names, by extension (find() them in a path). */
public final class FilePatterns {
  private static final Pattern VIDEO = Pattern.compile("\\.(mp4|3gp|mkv|webm|mov)$", Pattern.CASE_INSENSITIVE);
  private static final Pattern IMAGE = Pattern.compile("\\.(jpe?g|png|webp|bmp|gif|heic)$", Pattern.CASE_INSENSITIVE);
  private static final Pattern AUDIO = Pattern.compile("\\.(mp3|m4a|aac|wav|ogg|flac)$", Pattern.CASE_INSENSITIVE);

  private FilePatterns() {
  }

  /** A video file's name. */
  public static Pattern getVideoPattern() {
    return VIDEO;
  }

  /** An image file's name. */
  public static Pattern typePattern() {
    return IMAGE;
  }

  /** A sound file's name. */
  public static Pattern audioFilePattern() {
    return AUDIO;
  }
}
