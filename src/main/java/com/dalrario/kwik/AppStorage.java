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

  /** Where the music files picked for recording and editing are kept. */
  public static File getMusicDir() {
    return new File(AppContext.get().getFilesDir(), "music");
  }

  /** Where the files that the user downloads land. */
  public static File getDownloadDir() {
    return new File(AppContext.get().getFilesDir(), "download");
  }

  /** Where the voice comments played are kept. */
  public static File getVoiceDir() {
    return new File(getCacheDir(), "voice");
  }

  /** Where compressed copies of images go. */
  public static File getCompressDir() {
    return new File(getCacheDir(), "compress");
  }
}
