package com.dalrario.bugly;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Sends caught exceptions to the crash reporter.
 */
public final class Bugly {
  private Bugly() {
  }

  public static void postCaughtException(Throwable throwable) {
    CrashReport.postCatchedException(throwable);
  }
}
