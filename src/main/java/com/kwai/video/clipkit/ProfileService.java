package com.kwai.video.clipkit;

import android.util.Log;

/**
 * clipkit's log: messages and errors go to the Android log under the given tag.
 */
public class ProfileService {
  public static void log(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void logError(String tag, String msg, Throwable tr) {
    Log.e(tag, msg, tr);
  }
}
