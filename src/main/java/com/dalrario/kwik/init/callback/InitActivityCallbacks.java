package com.dalrario.kwik.init.callback;

import android.app.Activity;
import android.os.Bundle;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.init.InitManager;

/**
 * Hands the creation and destruction of the app's activities to InitManager, with the first one
 * created and the last one destroyed told apart.
 */
public class InitActivityCallbacks extends SimpleActivityLifecycleCallbacks {
  private final InitManager manager;
  private int createdActivities;

  public InitActivityCallbacks(InitManager manager) {
    this.manager = manager;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (createdActivities++ == 0) {
      manager.dispatchFirstActivityCreated(activity);
    }
    manager.dispatchActivityCreated(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    manager.dispatchActivityDestroyed(activity);
    if (--createdActivities == 0) {
      manager.dispatchAllActivityDestroyed();
    }
  }
}
