package com.dalrario.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** View helpers. */
public final class ViewUtils {
  private ViewUtils() {
  }

  /** Dims the view while it is pressed, so a tap shows. */
  @SuppressLint("ClickableViewAccessibility")
  public static void applyTouchFeedback(View view) {
    view.setOnTouchListener((v, event) -> {
      int action = event.getActionMasked();
      if (action == MotionEvent.ACTION_DOWN) {
        v.setAlpha(0.5f);
      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        v.setAlpha(1.0f);
      }
      return false;
    });
  }
}
