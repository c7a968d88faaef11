package com.dalrario.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.dalrario.kwik.app.AppContext;

/** Facts about the device and the process the app runs in. */
public final class DeviceUtils {
  private static String processName;

  private DeviceUtils() {
  }

  /** The name of this process: the package name for the main one, with ":suffix" for others. */
  public static String getProcessName() {
    if (processName == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        processName = Application.getProcessName();
      } else {
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
          if (info.pid == Process.myPid()) {
            processName = info.processName;
          }
        }
      }
    }
    return processName;
  }

  /** Whether this is the app's main process (named after its package). */
  public static boolean isMainProcess() {
    return TextUtils.equals(getProcessName(), AppContext.get().getPackageName());
  }
}
