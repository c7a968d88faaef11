package com.dalrario.kwik.init.callback;

import android.app.Activity;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.init.InitManager;

/**
 * Tells InitManager when the app goes to the background (none of its activities is started any
 * more) and when it comes back to the foreground.
 */
public class InitLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {
  private final InitManager manager;
  private int startedActivities;

  public InitLifecycleCallbacks(InitManager manager) {
    this.manager = manager;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (startedActivities++ == 0) {
      manager.dispatchForeground();
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (--startedActivities == 0) {
      manager.dispatchBackground();
    }
  }
}
