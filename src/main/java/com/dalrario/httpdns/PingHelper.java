/*
 * Pings resolved addresses in parallel and picks which to keep. pingAll submits one ping per
 * address to a shared cached thread pool. Each task records rttMs and adds responders under the
 * helper's monitor, while the caller waits until enough pings finish or the timeout passes.
 * Responders are split by goodRttThreshold, and up to resultCount are chosen and also stored in
 * the shared ResolveResult.
 */
package com.dalrario.httpdns;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.util.common.NamedThreadFactory;
import com.dalrario.util.common.PingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PingHelper {
  private static final ExecutorService executor =
      Executors.newCachedThreadPool(new NamedThreadFactory("PingHelper"));

  private final List<ResolvedAddress> entries;
  private final int resultCount;
  private final long goodRttThreshold;
  private final ResolveResult result;

  public PingHelper(List<ResolvedAddress> entries, int resultCount, long goodRttThreshold,
      ResolveResult result) {
    this.entries = entries;
    this.resultCount = resultCount;
    this.goodRttThreshold = goodRttThreshold;
    this.result = result;
  }

  public List<ResolvedAddress> pingAll(long timeout, TimeUnit timeoutUnit)
      throws InterruptedException {
    synchronized (this) {
      final List<ResolvedAddress> pinged = new ArrayList<>();
      long startTime = SystemClock.elapsedRealtime();
      final long timeoutMs = TimeUnit.MILLISECONDS.convert(timeout, timeoutUnit);
      // The caller wakes after min(entries, resultCount + 2) pings finish; with 10 entries and
      // resultCount 2 that is 4, so slower pings can miss the cut. With no entries the count
      // starts at 0, nobody notifies, and the wait runs to its full timeout.
      final AtomicInteger remaining = new AtomicInteger(Math.min(entries.size(), resultCount + 2));

      for (final ResolvedAddress address : entries) {
        executor.submit(new Runnable() {
          @Override
          public void run() {
            // Only a positive rttMs counts as a reply.
            long rttMs = PingUtils.ping(address.host, 3, timeoutMs);
            synchronized (PingHelper.this) {
              address.rttMs = rttMs;
              if (rttMs > 0) {
                pinged.add(address);
              }

              if (remaining.decrementAndGet() == 0) {
                PingHelper.this.notifyAll();
              }
            }
          }
        });
      }

      // wait releases the monitor so ping tasks can record results. Tasks that finish later still
      // update their addresses but not this call's copy.
      wait(timeoutMs);

      List<ResolvedAddress> addresses;
      synchronized (this) {
        addresses = new ArrayList<>(pinged);
      }

      List<ResolvedAddress> sortedByRtt = new ArrayList<>();
      List<ResolvedAddress> sortedByString = new ArrayList<>();
      for (ResolvedAddress ra : addresses) {
        if (ra.rttMs < goodRttThreshold) {
          sortedByRtt.add(ra);
        } else {
          sortedByString.add(ra);
        }
      }

      // Fast addresses are taken in random order, while slower ones are ordered by ascending rtt
      // through compareTo.
      Collections.shuffle(sortedByRtt);
      Collections.sort(sortedByString);

      List<ResolvedAddress> best = new ArrayList<>();
      // Example with resultCount 2 and threshold 100: rtts 40, 80, 150 and 300 yield both fast
      // addresses in random order. If only 40 were fast, the result would be 40 then 150.
      for (int i = 0; i < resultCount; i++) {
        if (i < sortedByRtt.size()) {
          best.add(sortedByRtt.get(i));
        } else if (i - sortedByRtt.size() < sortedByString.size()) {
          best.add(sortedByString.get(i - sortedByRtt.size()));
        }
      }

      result.pingTimeMs = SystemClock.elapsedRealtime() - startTime;
      result.pingResults = best;
      Log.i("DnsResolver", "ping finished [" + result.pingTimeMs + "ms]");
      return best;
    }
  }
}
