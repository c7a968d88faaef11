package com.dalrario.kwik.util;

import android.content.Context;
import android.widget.Toast;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.ThreadUtils;

/**
 * Short toasts on the main thread: a plain message, or an error. A string id is filled with its
 * arguments as ResourceUtils.getString does.
 */
public final class ToastUtil {
  private ToastUtil() {
  }

  public static void normal(int resId, Object... args) {
    normal(ResourceUtils.getString(resId, args));
  }

  /** A message toast that the factory makes (its own look), shown on the main thread. */
  public static void normal(int resId, ToastFactory factory) {
    String message = ResourceUtils.getString(resId);
    ThreadUtils.runOnUiThread(
        () -> factory.create(AppContext.get(), message, Toast.LENGTH_SHORT, 0).show());
  }

  /** Makes a toast of the message; style is the toast's look (0: plain). */
  public interface ToastFactory {
    Toast create(Context context, CharSequence message, int duration, int style);
  }

  public static void normal(CharSequence text) {
    show(text);
  }

  public static void error(int resId, Object... args) {
    error(ResourceUtils.getString(resId, args));
  }

  public static void error(CharSequence text) {
    show(text);
  }

  private static void show(CharSequence text) {
    ThreadUtils.runOnUiThread(() -> Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show());
  }
}
