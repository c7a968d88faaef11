package com.dalrario.kwik.app;

import android.app.Application;

/**
 * The app's Application: it makes itself the AppContext before anything else runs.
 */
public class KwikApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    AppContext.init(this);
  }
}
