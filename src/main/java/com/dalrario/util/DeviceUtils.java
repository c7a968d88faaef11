package com.dalrario.util;

import android.os.Build;

/** What this device can do. */
public final class DeviceUtils {
  private DeviceUtils() {
  }

  /** Whether the device runs the editor's effects: Android 5.0 (API 21) or later. */
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
