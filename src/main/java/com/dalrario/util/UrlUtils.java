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
}
