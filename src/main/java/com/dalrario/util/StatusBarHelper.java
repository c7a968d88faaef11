package com.dalrario.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Lays a screen's content out under a transparent status bar. */
public final class StatusBarHelper {
  private StatusBarHelper() {
  }

  public static void init(Activity activity) {
    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    activity.getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }
}
