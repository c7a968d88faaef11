package com.dalrario.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts of the loads from each CDN host that worked and that failed, since the app started.
 */
public final class CdnStats {
  private static final Map<String, int[]> COUNTS = new HashMap<>();

  private CdnStats() {
  }

  /** Counts one load from host. */
  public static synchronized void record(String host, boolean success) {
    int[] counts = COUNTS.get(host);
    if (counts == null) {
      counts = new int[2];
      COUNTS.put(host, counts);
    }
    counts[success ? 0 : 1]++;
  }

  public static synchronized int getSuccessCount(String host) {
    return COUNTS.containsKey(host) ? COUNTS.get(host)[0] : 0;
  }

  public static synchronized int getFailCount(String host) {
    return COUNTS.containsKey(host) ? COUNTS.get(host)[1] : 0;
  }
}
