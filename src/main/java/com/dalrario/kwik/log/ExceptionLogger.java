package com.dalrario.kwik.log;

import com.dalrario.bugly.Bugly;

/** Reports a caught exception of a task to the crash reporter. */
public final class ExceptionLogger {
  private ExceptionLogger() {
  }

  public static void log(String task, Throwable error) {
    Bugly.postCaughtException(new Exception(task, error));
  }
}
