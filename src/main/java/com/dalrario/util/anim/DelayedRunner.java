package com.dalrario.util.anim;

import com.dalrario.util.ThreadUtils;

/** Runs an animation's follow-up on the main thread once the current frame is done. */
public final class DelayedRunner {
  private DelayedRunner() {
  }

  /** Posts the runnable for the animation (an anim resource id) to the main thread. */
  public static void post(int animation, Runnable runnable) {
    ThreadUtils.post(runnable);
  }
}
