package com.dalrario.download;

/** Where a download writes until it is complete: beside its target, moved there at the end. */
public final class DownloadPathUtils {
  private DownloadPathUtils() {
  }

  public static String tempFilePath(String targetPath) {
    return targetPath + ".tmp";
  }
}
