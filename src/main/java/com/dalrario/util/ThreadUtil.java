package com.dalrario.util;

import org.greenrobot.eventbus.EventBus;

/** Posts an app-wide event (see Events) on the main thread after a delay. */
public final class ThreadUtil {
  /** The events schedule posts: 0 a change, 1 a refresh. */
  private static final int CHANGE = 0;

  private ThreadUtil() {
  }

  public static void schedule(long delayMillis, int event) {
    Object posted = event == CHANGE ? new Events.ChangeEvent() : new Events.RefreshEvent();
    ThreadUtils.postDelayed(() -> EventBus.getDefault().post(posted), delayMillis);
  }
}
