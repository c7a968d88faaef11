package com.dalrario.kwik.net.api;

/**
 * Paths of API endpoints that are passed as values (relative to the API base URL).
 */
public final class ApiUrls {
  /** Where RealShowLogger uploads its batches of shown feeds. */
  public static final String LOG_REAL_SHOW = "go/log/realshow";

  private ApiUrls() {
  }
}
