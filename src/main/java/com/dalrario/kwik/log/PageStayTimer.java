package com.dalrario.kwik.log;

import android.os.SystemClock;

/** Adds up how long a page is shown: from each start to the stop that follows it. */
public class PageStayTimer {
  private long startedAt = -1;
  private long stayMillis;

  /** The page shows; a second start before a stop changes nothing. */
  public void start() {
    if (startedAt < 0) {
      startedAt = SystemClock.elapsedRealtime();
    }
  }

  /** The page leaves the screen. */
  public void stop() {
    if (startedAt >= 0) {
      stayMillis += SystemClock.elapsedRealtime() - startedAt;
      startedAt = -1;
    }
  }
}
