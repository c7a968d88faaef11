package com.dalrario.util;

import android.graphics.Bitmap;

/** Bitmap operations. */
public final class BitmapUtils {
  private BitmapUtils() {
  }

  /** The middle of source scaled to cover width x height, cut to that size. */
  public static Bitmap centerCrop(Bitmap source, int width, int height) {
    float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
    int cropWidth = Math.round(width / scale);
    int cropHeight = Math.round(height / scale);
    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
        (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
    return Bitmap.createScaledBitmap(cropped, width, height, true);
  }
}
