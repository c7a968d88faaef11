package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.squareup.leakcanary.LeakCanary;

/** Installs LeakCanary (its no-op build in this release build) unless this is its own process. */
public class LeakCanaryInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    if (!LeakCanary.isInAnalyzerProcess(application)) {
      LeakCanary.install(application);
    }
  }
}
