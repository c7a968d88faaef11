package com.dalrario.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.dalrario.kwik.app.AppContext;

/** Facts about the device and the process the app runs in. */
public final class DeviceUtils {
  private DeviceUtils() {
  }

  /** Whether the device runs the editor's effects: Android 5.0 (API 21) or later. */
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /** The name of this process ("" when the system doesn't list it). */
  public static String getProcessName() {
    ActivityManager manager =
        (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null && manager.getRunningAppProcesses() != null) {
      for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
        if (process.pid == Process.myPid()) {
          return process.processName;
        }
      }
    }
    return "";
  }

  /** Whether this is the app's main process, the one named after its package. */
  public static boolean isMainProcess() {
    return AppContext.get().getPackageName().equals(getProcessName());
  }
}
