package com.dalrario.kwik.media.util;

import android.graphics.Bitmap;

/** Image effects drawn into bitmaps. */
public final class QEffect {
  private QEffect() {
  }

  /**
   * Blurs the region (x, y, width, height) of the bitmap in place: a box blur of the radius, run
   * across and then down. type 0 is the only kind.
   */
  public static void applyBlur(Bitmap bitmap, int x, int y, int width, int height, int type, int radius) {
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, x, y, width, height);
    blur(pixels, width, height, radius, 1, width);
    blur(pixels, height, width, radius, width, 1);
    bitmap.setPixels(pixels, 0, width, x, y, width, height);
  }

  // Blurs each of the lines (lineStep apart) of length pixels (step apart) with a running sum.
  private static void blur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
    int[] line = new int[length];
    for (int l = 0; l < lines; l++) {
      int start = l * lineStep;
      for (int i = 0; i < length; i++) {
        line[i] = pixels[start + i * step];
      }
      long a = 0, r = 0, g = 0, b = 0;
      int count = 0;
      for (int i = -radius; i < length; i++) {
        int in = i + radius;
        if (in < length) {
          int c = line[in];
          a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
          count++;
        }
        int out = i - radius - 1;
        if (out >= 0) {
          int c = line[out];
          a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
          count--;
        }
        if (i >= 0) {
          pixels[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
              | (int) (g / count) << 8 | (int) (b / count);
        }
      }
    }
  }
}
