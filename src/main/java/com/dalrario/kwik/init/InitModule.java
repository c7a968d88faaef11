package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;

import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadUtils;

/**
 * One step of the app's start (InitManager runs them, in its order): the start calls its hooks as the
 * app is created, as its activities come and go, as it goes to the background or foreground, and as
 * the user logs in or out.
 */
public abstract class InitModule {
  public void onApplicationCreate(Application application) {
  }

  /** The app's first activity was created. */
  public void onActivityCreate(Activity activity) {
  }

  /** An activity of the app was resumed. */
  public void onResume() {
  }

  public void onBackground() {
  }

  public void onForeground() {
  }

  public void onLoginFinished() {
  }

  public void onLogoutFinished() {
  }

  /** Runs the task on the main thread once the start-up work queued before it is done. */
  protected void runWhenReady(Runnable task) {
    ThreadUtils.post(task);
  }

  /** Runs the work off the caller's thread. */
  protected void execute(Runnable work) {
    RxSchedulers.ASYNC.scheduleDirect(work);
  }
}
