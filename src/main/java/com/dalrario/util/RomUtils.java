package com.dalrario.util;

import android.os.Build;

/** The maker's system the device runs (some push channels exist only there). */
public final class RomUtils {
  private RomUtils() {
  }

  /** Xiaomi's MIUI. */
  public static boolean isMiui() {
    return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /** OPPO's ColorOS. */
  public static boolean isOppo() {
    return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
