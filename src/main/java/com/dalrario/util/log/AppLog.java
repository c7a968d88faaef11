package com.dalrario.util.log;

import android.util.Log;

/**
 * The app's debug log, written to the system log under the tag "AppLog".
 */
public final class AppLog {
  private static final String TAG = "AppLog";

  private AppLog() {
  }

  public static void log(String message) {
    Log.d(TAG, String.valueOf(message));
  }
}
