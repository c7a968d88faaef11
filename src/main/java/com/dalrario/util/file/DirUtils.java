package com.dalrario.util.file;

import java.io.File;
import java.io.IOException;

/** Directories. */
public final class DirUtils {
  private DirUtils() {
  }

  /** Makes the directory and its parents; fails if it is not a directory afterwards. */
  public static void mkdirs(File dir) throws IOException {
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("can't make " + dir);
    }
  }
}
