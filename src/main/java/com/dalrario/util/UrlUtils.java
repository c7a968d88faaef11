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

  /** The URL without its query and fragment. */
  public static String normalizeUrl(String url) {
    if (url == null) {
      return "";
    }
    int end = url.length();
    for (char c : new char[] {'?', '#'}) {
      int index = url.indexOf(c);
      if (index >= 0 && index < end) {
        end = index;
      }
    }
    return url.substring(0, end);
  }

  /** The URL's host when it is an IP address, "" otherwise. */
  public static String getIpAddress(String url) {
    String host = getHost(url);
    return host.matches("[0-9.]+") || host.contains(":") ? host : "";
  }
}
