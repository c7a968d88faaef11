package com.dalrario.util;

import android.content.Context;

/**
 * The system status bar.
 */
public final class StatusBarUtils {
  private StatusBarUtils() {
  }

  /** The status bar height in pixels, as the platform's status_bar_height dimension gives it. */
  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
