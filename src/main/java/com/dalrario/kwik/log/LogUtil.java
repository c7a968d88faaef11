package com.dalrario.kwik.log;

import android.util.Log;

/** Writes the app's failures to the log under their task's name. */
public final class LogUtil {
  private LogUtil() {
  }

  public static void logError(String task, Throwable error) {
    Log.e("LogUtil", task, error);
  }
}
