package com.dalrario.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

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

  /** The height of the activity's content area (the screen's height while it isn't laid out). */
  public static int getContentHeight(Activity activity) {
    View content = activity == null ? null : activity.findViewById(android.R.id.content);
    return content != null && content.getHeight() > 0 ? content.getHeight() : getScreenHeight();
  }
}
