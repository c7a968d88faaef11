package com.dalrario.kwik.init.module;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.dalrario.kwik.init.InitModule;

/** Starts the AppsFlyer install attribution (its stand-in, stubs/com/appsflyer). */
public class AppsFlyerInitModule extends InitModule {
  /** The app holds no AppsFlyer key; the real one goes here. */
  private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

  @Override
  public void onApplicationCreate(Application application) {
    AppsFlyerLib.getInstance().start(application, DEV_KEY);
  }
}
