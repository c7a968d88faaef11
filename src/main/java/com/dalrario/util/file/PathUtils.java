package com.dalrario.util.file;

import java.util.Locale;

/** File name helpers. */
public final class PathUtils {
  private PathUtils() {
  }

  /** Whether the name ends in an image extension (png, jpg, jpeg, webp, bmp). */
  public static boolean isImageFile(String name) {
    if (name == null) {
      return false;
    }
    String lower = name.toLowerCase(Locale.US);
    return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
        || lower.endsWith(".webp") || lower.endsWith(".bmp");
  }
}
