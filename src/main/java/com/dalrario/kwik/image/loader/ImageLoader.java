package com.dalrario.kwik.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads images outside the views, on the caller's thread. */
public final class ImageLoader {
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
}
