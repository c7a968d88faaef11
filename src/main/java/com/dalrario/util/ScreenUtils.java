package com.dalrario.util;

import android.content.res.Resources;

/** The display's size in pixels. */
public final class ScreenUtils {
  private ScreenUtils() {
  }

  public static int getScreenWidth() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight() {
    return Resources.getSystem().getDisplayMetrics().heightPixels;
  }

  /** Pixels per dp. */
  public static float getDensity() {
    return Resources.getSystem().getDisplayMetrics().density;
  }
}
