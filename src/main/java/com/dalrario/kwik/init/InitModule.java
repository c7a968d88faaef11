package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;

import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadUtils;

/**
 * One part of the app's start. InitManager calls each module's hooks, in its order, as the
 * application, its activities and its user go through their lifecycle; a module overrides the
 * ones it needs. (So far the hooks that the push modules override.)
 */
public abstract class InitModule {

  public void onApplicationCreate(Application application) {
  }

  public void onFirstActivityCreated(Activity activity) {
  }

  public void onActivityCreated(Activity activity) {
  }

  public void onAllActivityDestroyed() {
  }

  public void onForeground() {
  }

  /** Home has loaded its content (or 10 s have passed since it was made): the start is done. */
  public void onHomeActivityLoadFinished() {
  }

  public void onLoginFinished() {
  }

  /** Runs task on the main thread once the work under way there is done. */
  protected void postTask(Runnable task) {
    ThreadUtils.post(task);
  }

  /** Runs task on a background thread. */
  protected void runInBackground(Runnable task) {
    RxSchedulers.ASYNC.scheduleDirect(task);
  }
}
