package com.dalrario.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard. */
public final class KeyboardUtils {
  private KeyboardUtils() {
  }

  /** Hides the keyboard from the activity's focused view, if any. */
  public static void hideSoftInput(Activity activity) {
    View focus = activity == null ? null : activity.getCurrentFocus();
    if (focus != null) {
      InputMethodManager manager =
          (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  /** Focuses the view and shows the keyboard for it delayMillis later. */
  public static void showSoftInput(View view, long delayMillis) {
    view.requestFocus();
    view.postDelayed(() -> {
      InputMethodManager manager =
          (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      manager.showSoftInput(view, 0);
    }, delayMillis);
  }
}
