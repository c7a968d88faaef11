package com.dalrario.util;

import android.net.Uri;

/** Parts of URLs. */
public final class UrlUtils {
  private UrlUtils() {
  }

  /** The URL's host, or null. */
  public static String getHost(String url) {
    return url == null ? null : Uri.parse(url).getHost();
  }
}
