package com.dalrario.kwik.lifecycle;

import com.dalrario.kwik.AppStorage;
import com.dalrario.util.file.FileUtils;

/**
 * Counts the open editor screens; when the last one closes, the scratch files of the edits go.
 */
public final class EditLifecycle {
  private static int openEditors;

  private EditLifecycle() {
  }

  public static synchronized void init() {
    openEditors++;
  }

  public static synchronized void release() {
    if (openEditors > 0 && --openEditors == 0) {
      FileUtils.delete(AppStorage.getTempDir());
    }
  }
}
