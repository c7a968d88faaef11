/*
 * Returns the bizId query parameter of URLs that contain webview=yoda, or an empty string for null
 * or any other URL.
 */
package com.dalrario.kwik.yodaweb.bridge.url;

import android.net.Uri;

public final class YodaUrl {

  private static boolean isYodaUrl(String url) {
    return url != null && url.contains("webview=yoda");
  }

  public static String getBizId(String url) {
    if (!isYodaUrl(url)) {
      return "";
    }
    return Uri.parse(url).getQueryParameter("bizId");
  }

}
