package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadUtils;

/**
 * One part of the app's start. InitManager calls each hook on every module, in the order the
 * modules were added, as the app is created, as its activities come and go, as it goes to the
 * background or foreground, and as the user logs in or out; a module overrides the hooks it needs.
 */
public abstract class InitModule {
  public void onApplicationAttachBaseContext(Context base) {
  }

  public void onApplicationCreate(Application application) {
  }

  public void onActivityCreated(Activity activity) {
  }

  /** The first of the app's activities was created (again after all of them were destroyed). */
  public void onFirstActivityCreated(Activity activity) {
  }

  public void onActivityDestroyed(Activity activity) {
  }

  /** The last of the app's activities was destroyed. */
  public void onAllActivityDestroyed() {
  }

  /** None of the app's activities is visible any more. */
  public void onBackground() {
  }

  /** One of the app's activities became visible after none was. */
  public void onForeground() {
  }

  /** Home has shown its first frame (at the latest 5 s after it was created). */
  public void onHomeActivityDisplayed() {
  }

  /** Home has loaded the feed it shows first (at the latest 10 s after it was created). */
  public void onHomeActivityLoadFinished() {
  }

  public void onLoginFinished() {
  }

  public void onLogoutFinished() {
  }

  /** Runs the task on the main thread once the start-up work queued before it is done. */
  protected void postTask(Runnable task) {
    ThreadUtils.post(task);
  }

  /** Runs the work off the caller's thread. */
  protected void execute(Runnable work) {
    RxSchedulers.ASYNC.scheduleDirect(work);
  }
}
