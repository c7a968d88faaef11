package com.dalrario.util.common;

import android.os.SystemClock;

import java.net.InetAddress;

public final class PingUtils {
  private PingUtils() {
  }

  /**
   * Returns the mean round trip of count echo requests to the address in ms, at least 1, or -1 when
   * any of them fails or the whole run takes longer than timeoutMs.
   */
  public static long ping(String address, int count, long timeoutMs) {
    long start = SystemClock.elapsedRealtime();
    long total = 0;
    try {
      InetAddress inetAddress = InetAddress.getByName(address);
      for (int i = 0; i < count; i++) {
        long left = timeoutMs - (SystemClock.elapsedRealtime() - start);
        long sent = System.nanoTime();
        if (left <= 0 || !inetAddress.isReachable((int) left)) {
          return -1;
        }
        total += System.nanoTime() - sent;
      }
    } catch (Exception e) {
      return -1;
    }
    return Math.max(1, total / count / 1000000);
  }
}
