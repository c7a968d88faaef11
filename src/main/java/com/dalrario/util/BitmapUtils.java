package com.dalrario.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmaps to files. */
public final class BitmapUtils {
  private BitmapUtils() {
  }

  /** Writes the bitmap to the path as a JPEG of the quality (0 to 100). */
  public static void saveToFile(Bitmap bitmap, String path, int quality) throws IOException {
    try (OutputStream out = new FileOutputStream(path)) {
      if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
        throw new IOException("can't write " + path);
      }
    }
  }
}
