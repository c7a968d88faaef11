package com.dalrario.kwik.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Loads images outside the views, on the caller's thread, as bitmaps or into files. */
public final class ImageLoader {
  private static final OkHttpClient CLIENT = new OkHttpClient();

  private ImageLoader() {
  }

  /** The picture at url, or null when there is none or it can't be fetched or decoded. */
  public static Bitmap loadBitmap(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    try (InputStream in = new URL(url).openStream()) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Downloads the image at url to path, then runs onSuccess or onFailure (either may be null). It
   * blocks until the file is written: call it off the main thread.
   */
  public static void load(String url, String path, Runnable onSuccess, Runnable onFailure) {
    File file = new File(path);
    File part = new File(path + ".part");
    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
      if (!response.isSuccessful() || response.body() == null) {
        throw new IOException("HTTP " + response.code() + " for " + url);
      }
      file.getParentFile().mkdirs();
      try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
        }
      }
      if (!part.renameTo(file)) {
        throw new IOException("can't write " + file);
      }
    } catch (IOException | IllegalArgumentException e) {
      part.delete();
      if (onFailure != null) {
        onFailure.run();
      }
      return;
    }
    if (onSuccess != null) {
      onSuccess.run();
    }
  }
}
