package com.dalrario.kwik.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Loads images outside the views, on the caller's thread, as bitmaps or into files. */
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

  /**
   * Copies the image at url (a web address, a content or file URI, or a plain path) to the file at
   * path, then runs onSuccess, or onFailure when it can't be had (either may be null). A failed copy
   * leaves no file behind. It blocks until the file is written: call it off the main thread.
   */
  public static void load(String url, String path, Runnable onSuccess, Runnable onFailure) {
    File file = new File(path);
    File part = new File(path + ".part");
    try (InputStream in = open(url)) {
      file.getAbsoluteFile().getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(part)) {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
        }
      }
      if (!part.renameTo(file)) {
        throw new IOException("can't write " + file);
      }
    } catch (IOException | RuntimeException e) {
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

  private static InputStream open(String url) throws IOException {
    String scheme = Uri.parse(url).getScheme();
    if ("http".equals(scheme) || "https".equals(scheme)) {
      return new URL(url).openStream();
    }
    if (scheme == null) {
      return new FileInputStream(url);
    }
    InputStream in = AppContext.get().getContentResolver().openInputStream(Uri.parse(url));
    if (in == null) {
      throw new IOException("no image at " + url);
    }
    return in;
  }
}
