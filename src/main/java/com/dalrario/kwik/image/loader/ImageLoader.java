package com.dalrario.kwik.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Loads images outside views (for notifications and the like). */
public final class ImageLoader {
  private static final OkHttpClient CLIENT = new OkHttpClient();

  private ImageLoader() {
  }

  /**
   * The image at url, fetched and decoded on the calling thread (not the main one); null for no
   * url. Throws when it can't be fetched or decoded.
   */
  public static Bitmap loadBitmap(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code() + " for " + url);
      }
      try (InputStream in = response.body().byteStream()) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
          throw new IOException("not an image: " + url);
        }
        return bitmap;
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
