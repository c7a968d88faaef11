package com.dalrario.kwik.player.cache.key;

import android.net.Uri;

/** URLs as the player's cache knows them. */
public final class UrlNormalizer {
  private UrlNormalizer() {
  }

  /** The URL without its query and fragment, which change from one request to the next. */
  public static String normalize(String url) {
    return Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
  }
}
