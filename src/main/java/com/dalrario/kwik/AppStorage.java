package com.dalrario.kwik;

import com.dalrario.kwik.app.AppContext;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public final class AppStorage {
  private AppStorage() {
  }

  /** The app's cache directory. */
  public static File getCacheDir() {
    return AppContext.get().getCacheDir();
  }

  /** Where the files that the user downloads land. */
  public static File getDownloadDir() {
    return new File(AppContext.get().getFilesDir(), "download");
  }

  /** Where compressed copies of images go. */
  public static File getCompressDir() {
    return new File(getCacheDir(), "compress");
  }
}
