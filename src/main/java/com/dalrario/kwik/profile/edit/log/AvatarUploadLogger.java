package com.dalrario.kwik.profile.edit.log;

import android.util.Log;

/** Logs the steps of an avatar upload: 1 started, 7 done, 8 failed. */
public final class AvatarUploadLogger {
  private AvatarUploadLogger() {
  }

  public static void log(int step) {
    Log.i("AvatarUpload", "step " + step);
  }
}
