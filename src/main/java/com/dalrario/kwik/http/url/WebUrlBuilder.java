package com.dalrario.kwik.http.url;

import android.net.Uri;

import com.dalrario.kwik.json.JsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Web page urls with parameters. */
public final class WebUrlBuilder {
  private WebUrlBuilder() {
  }

  /** The url with each field of params (by its JSON name; null fields left out) in its query. */
  public static String build(String url, Object params) {
    Uri.Builder builder = Uri.parse(url).buildUpon();
    JsonObject fields = JsonHelper.GSON.toJsonTree(params).getAsJsonObject();
    for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
      if (!field.getValue().isJsonNull()) {
        builder.appendQueryParameter(field.getKey(), field.getValue().getAsString());
      }
    }
    return builder.build().toString();
  }
}
