package com.dalrario.kwik.util;

import com.dalrario.kwik.AppStorage;

/**
 * Sets up the editing and publishing pipeline once per process: the working directory that the
 * clips and publish tasks write to.
 */
public final class PublishStartup {
  private static boolean started;

  private PublishStartup() {
  }

  /** Called as an editing or publishing screen opens. */
  public static void init() {
    ensureStarted();
  }

  /** Called before a clip or project is made; does the set-up the first time only. */
  public static synchronized void ensureStarted() {
    if (started) {
      return;
    }
    AppStorage.getCacheDir().mkdirs();
    started = true;
  }
}
