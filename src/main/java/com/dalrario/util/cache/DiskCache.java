package com.dalrario.util.cache;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.json.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Objects kept as JSON files in the app's cache folder, by key, until a given time.
 */
public final class DiskCache {
  private DiskCache() {
  }

  /**
   * Keeps value (as type) under key until expireAt (ms since the epoch; -1 keeps it for good). A
   * value that can't be written is not kept.
   */
  public static <T> void put(String key, T value, Class<T> type, long expireAt) {
    File file = file(key);
    file.getParentFile().mkdirs();
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
      out.write(expireAt + "\n");
      JsonHelper.GSON.toJson(value, type, out);
    } catch (IOException e) {
      file.delete();
    }
  }

  /** The value kept under key, or null when there is none, it expired, or it can't be read. */
  public static <T> T get(String key, Class<T> type) {
    File file = file(key);
    if (!file.isFile()) {
      return null;
    }
    try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      StringBuilder expireAt = new StringBuilder();
      for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
        expireAt.append((char) c);
      }
      long expiry = Long.parseLong(expireAt.toString());
      if (expiry != -1 && expiry < System.currentTimeMillis()) {
        file.delete();
        return null;
      }
      return JsonHelper.GSON.fromJson(in, type);
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  private static File file(String key) {
    return new File(new File(AppStorage.getCacheDir(), "disk_cache"), key);
  }
}
