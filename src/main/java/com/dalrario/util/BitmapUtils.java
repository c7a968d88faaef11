package com.dalrario.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers: padding, scaling and cropping, and bitmaps to files. */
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

  /**
   * Writes the image at src to dst as a JPEG within width by height: mode 1 scales it down to fit
   * inside (the whole picture kept), mode 0 scales it to fill and cuts the middle out, so it is
   * exactly that size. Returns dst, or src when the image can't be read or written.
   */
  public static String compress(String src, String dst, float width, float height, int mode) {
    Bitmap source = BitmapFactory.decodeFile(src);
    if (source == null) {
      return src;
    }
    float scaleX = width / source.getWidth();
    float scaleY = height / source.getHeight();
    float scale = mode == 1 ? Math.min(1f, Math.min(scaleX, scaleY)) : Math.max(scaleX, scaleY);
    int scaledWidth = Math.max(1, Math.round(source.getWidth() * scale));
    int scaledHeight = Math.max(1, Math.round(source.getHeight() * scale));
    Bitmap result = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
    if (mode != 1) {
      int cutWidth = Math.min(scaledWidth, Math.round(width));
      int cutHeight = Math.min(scaledHeight, Math.round(height));
      result = Bitmap.createBitmap(result, (scaledWidth - cutWidth) / 2, (scaledHeight - cutHeight) / 2,
          cutWidth, cutHeight);
    }
    return writeJpeg(result, dst) ? dst : src;
  }

  /**
   * Writes the part of the image at src that left, top, width and height (fractions of its size)
   * mark out to dst as a JPEG; false when it can't be read or written.
   */
  public static boolean crop(String src, String dst, float left, float top, float width, float height) {
    Bitmap source = BitmapFactory.decodeFile(src);
    if (source == null) {
      return false;
    }
    int x = Math.round(left * source.getWidth());
    int y = Math.round(top * source.getHeight());
    int cutWidth = Math.max(1, Math.min(source.getWidth() - x, Math.round(width * source.getWidth())));
    int cutHeight = Math.max(1, Math.min(source.getHeight() - y, Math.round(height * source.getHeight())));
    return writeJpeg(Bitmap.createBitmap(source, x, y, cutWidth, cutHeight), dst);
  }

  private static boolean writeJpeg(Bitmap bitmap, String path) {
    try (OutputStream out = new FileOutputStream(path)) {
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      return false;
    }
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

  /** The image's {width, height} read from its header; {0, 0} when it can't be read. */
  public static int[] getImageSize(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
  }

  /** The picture in the file, null when it can't be decoded. */
  public static Bitmap decodeFile(String path) {
    return path == null ? null : BitmapFactory.decodeFile(path);
  }
}
