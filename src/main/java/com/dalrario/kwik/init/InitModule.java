package com.dalrario.kwik.init;

import android.app.Application;

/**
 * One step of the app's start (InitManager runs them); its hooks come with the modules that
 * override them.
 */
public abstract class InitModule {
  /** The application is created. */
  public void onApplicationCreate(Application application) {
  }
}
