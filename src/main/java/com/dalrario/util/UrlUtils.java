package com.dalrario.util;

import android.net.Uri;

/** URL helpers. */
public final class UrlUtils {
  private UrlUtils() {
  }

  /** The URL's host, "" for none. */
  public static String getHost(String url) {
    String host = url == null ? null : Uri.parse(url).getHost();
    return host == null ? "" : host;
  }

  /** The key a media file is cached under: its URL's path, the same on every CDN host and query. */
  public static String getCacheKey(String url) {
    String path = url == null ? null : Uri.parse(url).getPath();
    return path == null ? "" : path;
  }
}
