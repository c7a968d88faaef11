package com.dalrario.kwik.network.url;

import java.util.Locale;

/**
 * Route patterns (UriRouter: the authority and the path are regular expressions) of the app's
 * web links, e.g. a shared profile at http://m.example.com/user/1001: a host of at most
 * maxHostLabels labels, then the path pattern (no backslash: Uri.parse ends the authority there).
 */
public final class UriPatterns {
  private UriPatterns() {
  }

  /** The pattern over http. */
  public static String build(String path, int maxHostLabels) {
    return build(path, maxHostLabels, false);
  }

  public static String build(String path, int maxHostLabels, boolean https) {
    return String.format(Locale.US, "%s://([a-zA-Z0-9-]+[.]){1,%d}[a-zA-Z0-9-]+/%s",
        https ? "https" : "http", maxHostLabels - 1, path);
  }
}
