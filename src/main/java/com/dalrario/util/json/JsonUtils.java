package com.dalrario.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reading a JSON object's members, with a fallback for a member that is missing or null. */
public final class JsonUtils {
  private JsonUtils() {
  }

  public static boolean has(JsonObject object, String key) {
    return object.has(key) && !object.get(key).isJsonNull();
  }

  public static JsonElement get(JsonObject object, String key) {
    return object.get(key);
  }

  public static int getInt(JsonObject object, String key, int fallback) {
    return has(object, key) ? object.get(key).getAsInt() : fallback;
  }

  public static long getLong(JsonObject object, String key, long fallback) {
    return has(object, key) ? object.get(key).getAsLong() : fallback;
  }

  public static String getString(JsonObject object, String key, String fallback) {
    return has(object, key) ? object.get(key).getAsString() : fallback;
  }

  public static boolean getBoolean(JsonObject object, String key, boolean fallback) {
    return has(object, key) ? object.get(key).getAsBoolean() : fallback;
  }
}
