package com.dalrario.kwik.http.url;

import android.net.Uri;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.google.gson.JsonElement;

import java.util.Map;

/** Builds the URL of a web page: its path on the web route's host, with its parameters. */
public final class WebUrlBuilder {
  private WebUrlBuilder() {
  }

  /** The page at path (WebUrls), the params object's fields as its query (nulls left out). */
  public static String build(String path, Object params) {
    RouterManager router = ApiRouterConfig.getRouterManager();
    Uri.Builder builder = Uri.parse((router.isSslEnabled(RouterType.HTTPS) ? "https://" : "http://")
        + router.getHost(RouterType.HTTPS) + path).buildUpon();
    for (Map.Entry<String, JsonElement> field
        : JsonHelper.GSON.toJsonTree(params).getAsJsonObject().entrySet()) {
      builder.appendQueryParameter(field.getKey(), field.getValue().getAsString());
    }
    return builder.build().toString();
  }
}
