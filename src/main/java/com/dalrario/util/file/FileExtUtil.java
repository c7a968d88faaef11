package com.dalrario.util.file;

import java.io.File;

/** The parts of a file name. */
public final class FileExtUtil {
  private FileExtUtil() {
  }

  /** The name of the path's last element, e.g. "a.mp4" of "/x/a.mp4". */
  public static String getFileName(String path) {
    return new File(path).getName();
  }
}
