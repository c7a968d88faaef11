package com.dalrario.util.cache;

import com.dalrario.util.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Objects kept as JSON files in the app's cache folder, one file a key, each until the time it
 * was put with. An entry that has expired or can't be read is no entry.
 */
public final class DiskCache {
  private static final Gson GSON = new Gson();

  private DiskCache() {
  }

  /** The file of the key (which may be written directly, as a download target). */
  public static File getFile(String key) {
    return new File(new File(ApplicationHolder.get().getCacheDir(), "disk_cache"), key);
  }

  /** Keeps the value under the key until expiresAt (ms since the epoch; -1: no end). */
  public static void put(String key, Object value, Class<?> type, long expiresAt) {
    JsonObject entry = new JsonObject();
    entry.addProperty("expiresAt", expiresAt);
    entry.add("value", GSON.toJsonTree(value, type));
    File file = getFile(key);
    File temp = new File(file.getPath() + ".tmp");
    file.getParentFile().mkdirs();
    try (Writer out = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
      GSON.toJson(entry, out);
    } catch (Exception e) {
      temp.delete();
      return;
    }
    temp.renameTo(file);
  }

  /** Whether a value is kept under the key (and has not expired). */
  public static boolean contains(String key) {
    return get(key, Object.class) != null;
  }

  /** The value kept under the key, or null. */
  public static <T> T get(String key, Class<T> type) {
    File file = getFile(key);
    if (!file.exists()) {
      return null;
    }
    try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      JsonObject entry = new JsonParser().parse(in).getAsJsonObject();
      long expiresAt = entry.get("expiresAt").getAsLong();
      if (expiresAt != -1 && expiresAt <= System.currentTimeMillis()) {
        file.delete();
        return null;
      }
      return GSON.fromJson(entry.get("value"), type);
    } catch (Exception e) {
      return null;
    }
  }
}
