package com.dalrario.kwik.util;

import java.io.File;

/**
 * File path helpers.
 */
public final class FileUtils {
  private FileUtils() {
  }

  /** The path of the file named name + extension in dir, e.g. (/cache, "42", ".jpg") -> /cache/42.jpg. */
  public static String buildFilePath(File dir, String name, String extension) {
    return new File(dir, name + extension).getAbsolutePath();
  }

  /**
   * A path in dir that no file has yet: prefix, the time and extension, numbered when taken (at
   * most tries times; the last one tried is given then).
   */
  public static String createUniquePath(File dir, String prefix, String extension, int tries) {
    dir.mkdirs();
    String base = prefix + System.currentTimeMillis();
    File file = new File(dir, base + extension);
    for (int i = 1; file.exists() && i < tries; i++) {
      file = new File(dir, base + "_" + i + extension);
    }
    return file.getAbsolutePath();
  }
}
