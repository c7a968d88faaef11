package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.init.InitModule;

/** Reports an exception nothing caught to the crash reporter, then lets the system handle it. */
public class UncaughtExceptionInitModule extends InitModule {
  private static boolean installed;

  @Override
  public void onApplicationCreate(Application application) {
    if (installed) {
      return;
    }
    installed = true;
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
      Bugly.postCaughtException(throwable);
      if (previous != null) {
        previous.uncaughtException(thread, throwable);
      }
    });
  }
}
