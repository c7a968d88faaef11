package com.dalrario.kwik.detail.slide.base.util;

import android.os.SystemClock;
import android.util.Log;

/** Times the detail screens: how long each one was open, written to the log when it closes. */
public final class DetailTracker {
  private static long startedAt;

  private DetailTracker() {
  }

  public static void start() {
    startedAt = SystemClock.elapsedRealtime();
  }

  public static void stop() {
    Log.i("DetailTracker", "detail shown " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
  }
}
