package com.dalrario.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

  /** The image's {width, height} read from its header; {0, 0} when it can't be read. */
  public static int[] getImageSize(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
  }
}
