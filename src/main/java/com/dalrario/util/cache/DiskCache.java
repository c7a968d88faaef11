package com.dalrario.util.cache;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.json.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Objects kept as JSON files in the app's cache directory, each with the time it expires at
 * (milliseconds; -1 for never). An expired or unreadable entry reads as null.
 */
public final class DiskCache {
  private DiskCache() {
  }

  public static synchronized void put(String key, Object value, Class<?> type, long expireAt) {
    File file = file(key);
    file.getParentFile().mkdirs();
    try {
      Files.write(file.toPath(),
          (expireAt + "\n" + JsonHelper.GSON.toJson(value, type)).getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      file.delete();
    }
  }

  public static synchronized <T> T get(String key, Class<T> type) {
    File file = file(key);
    try {
      String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      int newline = text.indexOf('\n');
      long expireAt = Long.parseLong(text.substring(0, newline));
      if (expireAt != -1 && expireAt < System.currentTimeMillis()) {
        file.delete();
        return null;
      }
      return JsonHelper.GSON.fromJson(text.substring(newline + 1), type);
    } catch (Exception e) {
      return null;
    }
  }

  private static File file(String key) {
    return new File(new File(AppStorage.getCacheDir(), "disk-cache"), key + ".json");
  }
}
