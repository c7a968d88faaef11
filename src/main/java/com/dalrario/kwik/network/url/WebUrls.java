package com.dalrario.kwik.network.url;

/** Addresses of the app's web pages, opened through the WebView bridge. */
public final class WebUrls {
  /** The creator programme's page. */
  public static final String CREATOR_URL = "https://m.kwik.example/creator";

  private WebUrls() {
  }
}
