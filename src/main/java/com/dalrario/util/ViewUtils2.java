package com.dalrario.util;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs work on a view once it has its size. */
public final class ViewUtils2 {
  private ViewUtils2() {
  }

  /** Runs the action now if the view is laid out, else after its next layout. */
  public static void runWhenLaidOut(View view, Runnable action) {
    if (view == null) {
      return;
    }
    if (view.isLaidOut()) {
      action.run();
      return;
    }
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        action.run();
      }
    });
  }

  /** Runs the work once the view has been laid out (on its next pass through the main thread). */
  public static void post(View view, Runnable runnable) {
    view.post(runnable);
  }
}
