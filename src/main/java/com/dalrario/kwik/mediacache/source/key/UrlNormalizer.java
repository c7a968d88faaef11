package com.dalrario.kwik.mediacache.source.key;

import android.net.Uri;

/** The key the media cache keeps a URL's file under: the URL without its query and fragment. */
public final class UrlNormalizer {
  private UrlNormalizer() {
  }

  public static String normalize(String url) {
    if (url == null) {
      return null;
    }
    return Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
  }
}
