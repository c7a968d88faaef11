package com.dalrario.kwik.init;

import android.app.Activity;

import com.dalrario.util.ThreadUtils;

/**
 * One step of the app's start (InitManager runs them): the start calls its hooks as the app's
 * activities come and go. Only the hooks that modules in the build use are here so far.
 */
public abstract class InitModule {
  /** The app's first activity was created. */
  public void onCreate(Activity activity) {
  }

  /** An activity of the app was resumed. */
  public void onResume() {
  }

  /** Runs the task on the main thread once the start-up work queued before it is done. */
  protected void runWhenReady(Runnable task) {
    ThreadUtils.post(task);
  }
}
