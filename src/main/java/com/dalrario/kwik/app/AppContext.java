package com.dalrario.kwik.app;

import android.app.Application;

/**
 * The application, set once by the app's Application when it is created.
 */
public final class AppContext {
  private static Application application;

  private AppContext() {
  }

  public static void init(Application app) {
    application = app;
  }

  public static Application get() {
    return application;
  }
}
