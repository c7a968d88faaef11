package com.dalrario.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtils {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private ThreadUtils() {
  }

  /** Runs at once when called on the main thread, otherwise posts to it. */
  public static void runOnUiThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      MAIN.post(runnable);
    }
  }

  public static void post(Runnable runnable) {
    MAIN.post(runnable);
  }

  public static void postDelayed(Runnable runnable, long delayMillis) {
    MAIN.postDelayed(runnable, delayMillis);
  }

  public static void removeCallbacks(Runnable runnable) {
    MAIN.removeCallbacks(runnable);
  }
}
