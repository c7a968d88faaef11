package com.dalrario.util.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {
  private IoUtils() {
  }

  /** Closes closeable if it is not null and ignores an IOException from close. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
      // nothing to do
    }
  }
}
