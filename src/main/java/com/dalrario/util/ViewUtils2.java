package com.dalrario.util;

import android.view.View;

/** View helpers. */
public final class ViewUtils2 {
  private ViewUtils2() {
  }

  /** Runs the work once the view has been laid out (on its next pass through the main thread). */
  public static void post(View view, Runnable runnable) {
    view.post(runnable);
  }
}
