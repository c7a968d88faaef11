package com.dalrario.kwik.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;

/**
 * The application, set once by the app's Application when it is created, and the activity the
 * user sees (tracked from then on).
 */
public final class AppContext {
  private static Application application;
  private static BaseActivity currentActivity;
  private static int startedActivities;
  private static final List<Activity> activities = new ArrayList<>();

  private AppContext() {
  }

  public static void init(Application app) {
    application = app;
    // A new application has no activity yet.
    currentActivity = null;
    startedActivities = 0;
    activities.clear();
    app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
      }

      @Override
      public void onActivityStarted(Activity activity) {
        startedActivities++;
      }

      @Override
      public void onActivityResumed(Activity activity) {
        track(activity);
      }

      @Override
      public void onActivityStopped(Activity activity) {
        startedActivities--;
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (activity == currentActivity) {
          currentActivity = null;
        }
      }
    });
  }

  private static void track(Activity activity) {
    if (activity instanceof BaseActivity) {
      currentActivity = (BaseActivity) activity;
    }
  }

  public static Application get() {
    return application;
  }

  /** The app's activity resumed last (the one on top) and not yet destroyed, or null. */
  public static BaseActivity getCurrentActivity() {
    return currentActivity;
  }

  /** The app's activities created and not yet destroyed, oldest first. */
  public static List<Activity> getActivities() {
    return new ArrayList<>(activities);
  }

  /** Whether one of the app's activities is started (visible). */
  public static boolean isAppForeground() {
    return startedActivities > 0;
  }
}
