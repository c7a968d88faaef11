// Stand-in for the remote-config store of the maker's Azeroth middleware, not served by any
// registry. Configs are JSON strings by key, put in by the app (or a test).
package com.kwai.middleware.azeroth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AzerothConfigStore {
  private final Map<String, String> configs = new ConcurrentHashMap<>();
  private final Gson gson = new Gson();

  public void put(String key, String json) {
    if (json == null) {
      configs.remove(key);
    } else {
      configs.put(key, json);
    }
  }

  /** The config's JSON, or null when there is none. */
  public String a(String key) {
    return configs.get(key);
  }

  /** The config read into type, or null when there is none or it does not parse. */
  public <T> T a(String key, Class<T> type) {
    String json = configs.get(key);
    if (json == null) {
      return null;
    }
    try {
      return gson.fromJson(json, type);
    } catch (JsonParseException e) {
      return null;
    }
  }
}
