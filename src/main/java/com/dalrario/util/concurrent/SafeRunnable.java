package com.dalrario.util.concurrent;

import android.util.Log;

/**
 * A Runnable whose exceptions are logged instead of thrown, so a failing task leaves its thread
 * running.
 */
public abstract class SafeRunnable implements Runnable {
  @Override
  public final void run() {
    try {
      safeRun();
    } catch (Exception e) {
      Log.e("SafeRunnable", "task failed", e);
    }
  }

  protected abstract void safeRun();
}
