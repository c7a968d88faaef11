// Stand-in for the maker's Godzilla IDC speed tester (not served by any registry). It requests the
// speed test URL on every host at once on a background thread, each with the given timeout, and
// hands the results to the callback: hosts that answered 200 first, fastest first, then the others
// (by duration too).
package com.kuaishou.godzilla.idc;

import android.os.SystemClock;

import com.kuaishou.godzilla.Godzilla;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class KwaiIDCSpeedTester {
  /** Called once a test is done, on a background thread. */
  public interface Callback {
    void onTestFinished(String name, List<KwaiSpeedTestResult> results, long end, long start);
  }

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "idc-speed-test");
    thread.setDaemon(true);
    return thread;
  });

  private final String mTag;
  private final boolean mVerbose;

  public KwaiIDCSpeedTester(String tag, boolean verbose) {
    mTag = tag;
    mVerbose = verbose;
  }

  /**
   * Tests hosts for the test called name. goodThresholdMs: a host that answers 200 within it is
   * good, which is logged; timeoutMs bounds each request (connect and read).
   */
  public void testSpeed(final String name, final List<KwaiIDCHost> hosts,
      final KwaiDefaultIDCSpeedTestRequestGenerator generator, final Callback callback,
      final long goodThresholdMs, final long timeoutMs) {
    final List<KwaiIDCHost> copy = new ArrayList<>(hosts);
    EXECUTOR.execute(() -> {
      long start = SystemClock.elapsedRealtime();
      List<Future<KwaiSpeedTestResult>> futures = new ArrayList<>();
      for (KwaiIDCHost host : copy) {
        futures.add(EXECUTOR.submit(() -> testHost(host, generator.buildUrl(host), timeoutMs)));
      }
      List<KwaiSpeedTestResult> results = new ArrayList<>();
      for (Future<KwaiSpeedTestResult> future : futures) {
        try {
          results.add(future.get());
        } catch (Exception e) {
          // testHost catches its own failures
        }
      }
      Collections.sort(results, (a, b) -> {
        if (a.isSuccess() != b.isSuccess()) {
          return a.isSuccess() ? -1 : 1;
        }
        return Long.compare(a.mDuration, b.mDuration);
      });
      long end = SystemClock.elapsedRealtime();
      Godzilla.log("[" + mTag + "] " + name + ": " + results.size() + " hosts in " + (end - start)
          + "ms");
      for (KwaiSpeedTestResult r : results) {
        logDetail(name + " " + r.mHost + " code=" + r.mReponseCode + " " + r.mDuration + "ms"
            + (r.isSuccess() && r.mDuration <= goodThresholdMs ? " good" : "")
            + (r.mException == null ? "" : " " + r.mException));
      }
      callback.onTestFinished(name, results, end, start);
    });
  }

  private static KwaiSpeedTestResult testHost(KwaiIDCHost host, String url, long timeoutMs) {
    KwaiSpeedTestResult result = new KwaiSpeedTestResult();
    result.mHost = host;
    result.mStart = SystemClock.elapsedRealtime();
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      int timeout = (int) Math.max(1, Math.min(Integer.MAX_VALUE, timeoutMs));
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      connection.setUseCaches(false);
      result.mReponseCode = connection.getResponseCode();
      result.mTspCode = connection.getHeaderField("X-Tsp-Code");
      InputStream body =
          result.mReponseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
      if (body != null) {
        byte[] buffer = new byte[4096];
        while (body.read(buffer) != -1) {
          // drain, so the time covers the whole response
        }
        body.close();
      }
    } catch (Exception e) {
      result.mException = e.toString();
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    result.mEnd = SystemClock.elapsedRealtime();
    result.mDuration = result.mEnd - result.mStart;
    return result;
  }

  /** Per-host lines, written only when the tester was made verbose. */
  private void logDetail(String message) {
    if (mVerbose) {
      Godzilla.log("[" + mTag + "] " + message);
    }
  }
}
