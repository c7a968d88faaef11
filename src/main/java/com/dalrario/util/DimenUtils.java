package com.dalrario.util;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts dp and sp to pixels on the device's display. */
public final class DimenUtils {
  private DimenUtils() {
  }

  public static int dpToPx(float dp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        Resources.getSystem().getDisplayMetrics()));
  }

  public static int spToPx(float sp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        Resources.getSystem().getDisplayMetrics()));
  }
}
