package com.dalrario.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/** The display's metrics as the size helpers (ScreenUtils) read them. */
public final class DisplayUtils {
  private DisplayUtils() {
  }

  /** Reads the display's current metrics again, e.g. after the screen turned. */
  public static void refresh() {
    WindowManager windowManager =
        (WindowManager) ApplicationHolder.get().getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(Resources.getSystem().getDisplayMetrics());
  }

  /** The pixels of dp on this display. */
  public static int dpToPx(float dp) {
    return DimenUtils.dpToPx(dp);
  }
}
