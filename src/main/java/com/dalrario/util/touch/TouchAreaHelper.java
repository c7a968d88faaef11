package com.dalrario.util.touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Widens the area where a view takes touches. */
public final class TouchAreaHelper {
  private TouchAreaHelper() {
  }

  /** Grows the view's touch area by the given pixels on each side, through its parent. */
  public static void expand(View view, int px) {
    view.post(() -> {
      if (!(view.getParent() instanceof View)) {
        return;
      }
      Rect area = new Rect();
      view.getHitRect(area);
      area.inset(-px, -px);
      ((View) view.getParent()).setTouchDelegate(new TouchDelegate(area, view));
    });
  }
}
