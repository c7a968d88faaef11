package com.dalrario.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrario.retrofit.scheduler.RxSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes images smaller: scaled down to fit a size, written as JPEG at a quality lowered until the
 * file fits a byte limit (as far as quality 10). The work runs off the main thread; the callback
 * hears on the main thread.
 */
public final class ImageCompressor {
  private static final ImageCompressor INSTANCE = new ImageCompressor();

  public static ImageCompressor getInstance() {
    return INSTANCE;
  }

  /** What a compression reports: onProgress gets each try's file, onSuccess the last. */
  public interface Callback {
    void onStart();

    void onError(Throwable e);

    void onProgress(String path);

    void onSuccess(String path);
  }

  public void compress(Context context, File dir, String path, int maxWidth, int maxHeight,
      int maxFileSize, Callback callback) {
    callback.onStart();
    RxSchedulers.ASYNC.scheduleDirect(() -> {
      try {
        String out = compress(dir, path, maxWidth, maxHeight, maxFileSize, callback);
        ThreadUtils.post(() -> callback.onSuccess(out));
      } catch (IOException | RuntimeException e) {
        ThreadUtils.post(() -> callback.onError(e));
      }
    });
  }

  private static String compress(File dir, String path, int maxWidth, int maxHeight,
      int maxFileSize, Callback callback) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      throw new IOException("not an image: " + path);
    }
    float scale = Math.min(1f, Math.min((float) maxWidth / options.outWidth,
        (float) maxHeight / options.outHeight));
    int width = Math.max(1, Math.round(options.outWidth * scale));
    int height = Math.max(1, Math.round(options.outHeight * scale));
    // Decodes at the largest power-of-two reduction that still covers the target size.
    options.inJustDecodeBounds = false;
    options.inSampleSize = 1;
    while (options.inSampleSize * 2 * scale <= 1) {
      options.inSampleSize *= 2;
    }
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap == null) {
      throw new IOException("can't decode " + path);
    }
    if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
      bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
    dir.mkdirs();
    File out = new File(dir, "compress_" + System.nanoTime() + ".jpg");
    int quality = 90;
    while (true) {
      try (OutputStream stream = new FileOutputStream(out)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
      }
      String tried = out.getPath();
      ThreadUtils.post(() -> callback.onProgress(tried));
      if (out.length() <= maxFileSize || quality <= 10) {
        return out.getPath();
      }
      quality -= 10;
    }
  }
}
