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

  private static boolean hasExtension(String name, String... extensions) {
    String extension = FileExtUtil.getExtension(name).toLowerCase(Locale.US);
    for (String candidate : extensions) {
      if (candidate.equals(extension)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isGifFile(String name) {
    return hasExtension(name, "gif");
  }

  public static boolean isVideoFile(String name) {
    return hasExtension(name, "mp4", "3gp", "mkv", "webm", "mov");
  }

  /** Whether the path can't name a file: empty, or with no file there. */
  public static boolean isInvalidPath(String path) {
    return path == null || path.isEmpty() || !new java.io.File(path).exists();
  }
}
