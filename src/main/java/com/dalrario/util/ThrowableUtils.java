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

  /** What went wrong inside a failed request (a RetrofitException's cause); null for null. */
  public static Throwable unwrap(Throwable throwable) {
    if (throwable instanceof com.dalrario.retrofit.model.RetrofitException && throwable.getCause() != null) {
      return throwable.getCause();
    }
    return throwable;
  }
}
