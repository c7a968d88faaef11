package com.dalrario.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for throwables.
 */
public final class ThrowableUtils {
  private ThrowableUtils() {
  }

  /** The stack trace as printStackTrace writes it; "" for null. */
  public static String getStackTraceString(Throwable throwable) {
    if (throwable == null) {
      return "";
    }
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    throwable.printStackTrace(printWriter);
    printWriter.flush();
    return writer.toString();
  }
}
