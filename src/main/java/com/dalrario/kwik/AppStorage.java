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

  /** Where the IM SDK keeps its data. */
  public static File getImDataDir() {
    return new File(AppContext.get().getFilesDir(), "im");
  }

  /** Where the IM SDK writes its logs. */
  public static File getImLogDir() {
    return new File(AppContext.get().getCacheDir(), "im_log");
  }
}
