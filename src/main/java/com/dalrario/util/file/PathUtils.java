package com.dalrario.util.file;

import java.util.Locale;

/** What kind of media a file name names, by its extension. */
public final class PathUtils {
  private PathUtils() {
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

  public static boolean isJpgFile(String name) {
    return hasExtension(name, "jpg", "jpeg");
  }

  public static boolean isGifFile(String name) {
    return hasExtension(name, "gif");
  }

  public static boolean isMp4File(String name) {
    return hasExtension(name, "mp4");
  }

  public static boolean isVideoFile(String name) {
    return hasExtension(name, "mp4", "3gp", "mkv", "webm", "mov");
  }

  /** Whether the name ends in an image extension (png, jpg, jpeg, webp, bmp). */
  public static boolean isImageFile(String name) {
    return hasExtension(name, "png", "jpg", "jpeg", "webp", "bmp");
  }

  /**
   * Whether the path can't name a file: null or empty. Like the other checks it reads the name
   * only; the file may be made later (a publish's render output).
   */
  public static boolean isInvalidPath(String path) {
    return path == null || path.isEmpty();
  }
}
