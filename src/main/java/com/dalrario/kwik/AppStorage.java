package com.dalrario.kwik;

import android.os.Environment;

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

  /** The unpacked filters, one directory each. */
  public static File getFilterDir() {
    return new File(AppContext.get().getFilesDir(), "filter");
  }

  /** Where the voice comments played are kept. */
  public static File getVoiceDir() {
    return new File(getCacheDir(), "voice");
  }

  /** The app's own folder of videos in shared storage. */
  public static File getVideoDir() {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Kwik");
  }

  /** The app's own folder of pictures in shared storage. */
  public static File getImageDir() {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kwik");
  }
}
