package com.dalrario.util.file;

import java.io.File;
import java.io.IOException;

/** Directory helpers. */
public final class DirectoryUtils {
  private DirectoryUtils() {
  }

  /** Makes sure dir exists as a directory. */
  public static void prepareDirectory(File dir) throws IOException {
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("cannot create " + dir);
    }
  }
}
