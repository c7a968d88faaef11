package com.dalrario.util;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs work that touches views on the main thread, and waits for its result from any thread; an
 * animation's follow-up runs once the current frame is done.
 */
public final class DelayedRunner {
  private DelayedRunner() {
  }

  /** Posts the runnable for the animation (an anim resource id) to the main thread. */
  public static void post(int animation, Runnable runnable) {
    ThreadUtils.post(runnable);
  }

  public static <T> T run(Callable<T> callable) throws Exception {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      return callable.call();
    }
    FutureTask<T> task = new FutureTask<>(callable);
    ThreadUtils.post(task);
    return task.get();
  }

  /** Runs the work on the main thread after delayMillis; its result is dropped. */
  public static void runDelayed(Callable<?> callable, long delayMillis) {
    ThreadUtils.postDelayed(() -> {
      try {
        callable.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, delayMillis);
  }
}
