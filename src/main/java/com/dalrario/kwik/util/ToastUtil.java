package com.dalrario.kwik.util;

import android.widget.Toast;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.ThreadUtils;

/**
 * Short toasts on the main thread: a plain message, or an error. A string id is filled with its
 * arguments as ResourceUtils.getString2 does.
 */
public final class ToastUtil {
  private ToastUtil() {
  }

  public static void normal(int resId, Object... args) {
    normal(ResourceUtils.getString2(resId, args));
  }

  public static void normal(CharSequence text) {
    show(text);
  }

  public static void error(int resId, Object... args) {
    error(ResourceUtils.getString2(resId, args));
  }

  public static void error(CharSequence text) {
    show(text);
  }

  private static void show(CharSequence text) {
    ThreadUtils.runOnUiThread(() -> Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show());
  }
}
