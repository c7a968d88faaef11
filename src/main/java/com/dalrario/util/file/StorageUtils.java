package com.dalrario.util.file;

import java.io.File;

/** Storage helpers. */
public final class StorageUtils {
  private StorageUtils() {
  }

  /** Free bytes on the volume of path (or of its nearest existing parent). */
  public static long getAvailableSize(String path) {
    File file = new File(path);
    while (file != null && !file.exists()) {
      file = file.getParentFile();
    }
    return file == null ? 0 : file.getUsableSpace();
  }

  /** The camera album the app copies its videos to. */
  public static File getAlbumDir() {
    File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(
        android.os.Environment.DIRECTORY_DCIM), "Camera");
    dir.mkdirs();
    return dir;
  }
}
