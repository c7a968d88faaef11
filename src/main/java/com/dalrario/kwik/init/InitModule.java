package com.dalrario.kwik.init;

import android.app.Application;

import com.dalrario.retrofit.scheduler.RxSchedulers;

/**
 * One piece of the app's start. InitManager calls each module's hooks, in its order, as the app
 * is created, goes to the background or foreground, and as the user logs in or out.
 */
public abstract class InitModule {
  public void onApplicationCreate(Application application) {
  }

  public void onBackground() {
  }

  public void onForeground() {
  }

  public void onLoginFinished() {
  }

  public void onLogoutFinished() {
  }

  /** Runs the work off the caller's thread. */
  protected void execute(Runnable work) {
    RxSchedulers.ASYNC.scheduleDirect(work);
  }
}
