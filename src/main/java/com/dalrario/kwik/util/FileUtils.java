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
}
