package com.dalrario.kwik.http.url;

import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;

/**
 * The app's own web pages. They sit on the HTTPS route's mock host, which the web view swaps for
 * the host the router picks (see KwikWebView), as the API clients do for their requests.
 */
public final class WebUrls {
  private static final String HOST = RouterManager.buildMockUrl(RouterType.HTTPS);

  /** Reporting a photo, comment or user; the report's details go in its query (WebUrlBuilder). */
  public static final String REPORT = HOST + "/web/report";
  /** The creator programme. */
  public static final String CREATOR_URL = HOST + "/web/creator";
  /** How to change a video's cover. */
  public static final String CHANGE_COVER_GUIDE = HOST + "/web/cover-guide";

  private WebUrls() {
  }
}
