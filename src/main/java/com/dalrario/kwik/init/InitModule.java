package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;

import com.dalrario.util.ThreadPools;

/** One part of the app's start: it hears the application's and the activities' creation. */
public abstract class InitModule {
  public void onApplicationCreate(Application application) {
  }

  public void onActivityCreate(Activity activity) {
  }

  /** Runs a task of the module's start off the main thread. */
  protected final void register(Runnable task) {
    ThreadPools.executor.submit(task);
  }
}
