package com.dalrario.kwik.util;

import android.provider.MediaStore;

import com.dalrario.kwik.app.AppContext;

/** Media files as the device's media store knows them. */
public final class AudioUtils {
  private AudioUtils() {
  }

  /** Deletes the media store entry of the file at the path (not the file): no gallery shows it. */
  public static void deleteFile(String path) {
    AppContext.get().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
        MediaStore.MediaColumns.DATA + "=?", new String[] {path});
  }
}
