package com.dalrario.kwik.util.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/** The device's media store, which the gallery shows. */
public final class MediaStoreHelper {
  private MediaStoreHelper() {
  }

  /** Has the file at the path scanned into the media store, so the gallery shows it. */
  public static void addToGallery(Context context, String path) {
    MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
  }
}
