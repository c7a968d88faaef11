package com.dalrario.kwik.util;

import com.dalrario.kwik.AppStorage;

/**
 * Sets up the editing and publishing pipeline once per process: the working directories that
 * the editor and the publish tasks write to.
 */
public final class PublishStartup {
  private static boolean started;

  private PublishStartup() {
  }

  /** Called as an editing or publishing screen opens. */
  public static void init() {
    start();
  }

  /** Called before a project is built; does the set-up the first time only. */
  public static synchronized void start() {
    if (started) {
      return;
    }
    AppStorage.getEditDir().mkdirs();
    AppStorage.getTempDir().mkdirs();
    started = true;
  }
}
