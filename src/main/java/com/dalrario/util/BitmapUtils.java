package com.dalrario.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers. */
public final class BitmapUtils {
  private BitmapUtils() {
  }

  /** Writes the bitmap as a PNG (quality applies to lossy formats only); false when it fails. */
  public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
    File file = new File(path);
    File dir = file.getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
    } catch (IOException e) {
      return false;
    }
  }
}
