package com.dalrario.kwik.http.url;

/** The paths of the app's web pages, on the web route's host (see WebUrlBuilder). */
public final class WebUrls {
  private WebUrls() {
  }

  /** Reporting a photo, a comment or a user. */
  public static final String REPORT = "/report";
}
