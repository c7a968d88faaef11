package com.dalrario.retrofit.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Named values carried by an OkHttp request. A request is immutable, so withTag returns a copy
 * that holds the earlier tags plus the new one.
 */
public final class RequestTagUtils {
  private RequestTagUtils() {
  }

  /** The request's tags, kept as one OkHttp tag under this class. */
  private static final class Tags {
    final Map<String, Object> values;

    Tags(Map<String, Object> values) {
      this.values = values;
    }
  }

  public static Request withTag(Request request, String key, Object value) {
    Tags tags = request.tag(Tags.class);
    Map<String, Object> values =
        tags == null ? new HashMap<String, Object>() : new HashMap<>(tags.values);
    values.put(key, value);
    return request.newBuilder()
        .tag(Tags.class, new Tags(Collections.unmodifiableMap(values)))
        .build();
  }

  /** Returns null when the request has no tag under key. */
  public static Object getTag(Request request, String key) {
    Tags tags = request.tag(Tags.class);
    return tags == null ? null : tags.values.get(key);
  }
}
