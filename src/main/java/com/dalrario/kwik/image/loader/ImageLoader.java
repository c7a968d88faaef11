package com.dalrario.kwik.image.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Fetches images into files. */
public final class ImageLoader {
  private static final OkHttpClient CLIENT = new OkHttpClient();

  private ImageLoader() {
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
