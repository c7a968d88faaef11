package com.dalrario.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers. */
public final class BitmapUtils {
  private BitmapUtils() {
  }

  /** The picture with a transparent border of padding pixels round it. */
  public static BitmapDrawable addPadding(BitmapDrawable drawable, int padding) {
    Bitmap source = drawable.getBitmap();
    Bitmap padded = Bitmap.createBitmap(source.getWidth() + padding * 2,
        source.getHeight() + padding * 2, Bitmap.Config.ARGB_8888);
    new Canvas(padded).drawBitmap(source, padding, padding, null);
    return new BitmapDrawable(android.content.res.Resources.getSystem(), padded);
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

  /** Writes the bitmap to the path as a JPEG of the quality (0 to 100). */
  public static void saveToFile(Bitmap bitmap, String path, int quality) throws IOException {
    File dir = new File(path).getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(path)) {
      if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
        throw new IOException("can't write " + path);
      }
    }
  }

  /** The picture in the file, null when it can't be decoded. */
  public static Bitmap decodeFile(String path) {
    return path == null ? null : android.graphics.BitmapFactory.decodeFile(path);
  }
}
