/*
 * Runs a provider lookup and a local lookup for one host in parallel and merges the answers.
 * resolve starts both futures, and a worker for each waits on its future, truncates the list,
 * records it in the shared ResolveResult and sets a done flag under the task's monitor. Whichever
 * worker finishes second wakes the caller. The caller waits at most the timeout, then merges what
 * arrived and tags each address with its origin.
 */
package com.dalrario.httpdns;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.util.common.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ResolveTask {
  private static final ExecutorService executor =
      Executors.newCachedThreadPool(new NamedThreadFactory("ResolveHelper"));

  private final List<ResolvedAddress> mergedResults;
  private List<ResolvedAddress> localResults;
  private List<ResolvedAddress> networkResults;
  private boolean networkDone;
  private boolean localDone;
  private final String host;
  private final long ttl;
  private final ResolveResult result;
  private final OkHttpClient httpClient;
  private final Resolver resolver;
  private final int maxNetworkResults;
  private final int maxLocalResults;

  public ResolveTask(OkHttpClient httpClient,
      Resolver resolver, String host, long ttl, int maxNetworkResults, int maxLocalResults,
      ResolveResult result) {
    mergedResults = new ArrayList<>();
    localResults = new ArrayList<>();
    networkResults = new ArrayList<>();
    this.host = host;
    this.ttl = ttl;
    this.result = result;
    this.httpClient = httpClient;
    this.resolver = resolver;
    this.maxNetworkResults = maxNetworkResults;
    this.maxLocalResults = maxLocalResults;
  }

  /**
   * Synchronized so the wait below holds the monitor the workers notify on. With a null resolver
   * only the local lookup runs, and networkDone starts true.
   */
  public synchronized List<ResolvedAddress> resolve(final long timeout, final TimeUnit timeoutUnit)
      throws InterruptedException {
    final Future<List<ResolvedAddress>> networkFuture = resolver == null ? null :
        resolver.resolve(httpClient, host, ttl);
    final Future<List<ResolvedAddress>> localFuture =
        Resolver.LOCAL_RESOLVER.resolve(httpClient, host, ttl);

    if (networkFuture != null) {
      executor.submit(new Runnable() {
        @Override
        public void run() {
          long startTime = SystemClock.elapsedRealtime();
          List<ResolvedAddress> list;
          try {
            // The get timeout starts inside the worker, so an answer can arrive after the caller
            // stopped waiting; it then misses the merged list. A failure or timeout becomes an
            // empty list.
            list = networkFuture.get(timeout, timeoutUnit);
            truncate(list, maxNetworkResults);
          } catch (Exception e) {
            list = new ArrayList<>();
            e.printStackTrace();
          }
          long costTime = SystemClock.elapsedRealtime() - startTime;
          result.networkTimeMs = costTime;
          result.networkResults = list;
          Log.i("DnsResolver", "Provider result[" + host + "][network] ->" + list + ": " + costTime + "ms");

          // 通知返回结果
          synchronized (ResolveTask.this) {
            networkResults = list;
            ResolveTask.this.networkDone = true;
            if (ResolveTask.this.localDone) {
              ResolveTask.this.notifyAll();
            }
          }
        }
      });
    } else {
      networkDone = true;
    }

    executor.submit(new Runnable() {
      @Override
      public void run() {
        long startTime = SystemClock.elapsedRealtime();
        List<ResolvedAddress> list;
        try {
          list = localFuture.get(timeout, timeoutUnit);
          truncate(list, maxLocalResults);
        } catch (Exception e) {
          list = new ArrayList<>();
          e.printStackTrace();
        }
        long costTime = SystemClock.elapsedRealtime() - startTime;
        result.localTimeMs = costTime;
        result.localResults = list;
        Log.i("DnsResolver", "Provider result[" + host + "][local] ->" + list + ": " + costTime + "ms");

        // 通知返回结果
        synchronized (ResolveTask.this) {
          localResults = list;
          localDone = true;
          if (ResolveTask.this.networkDone) {
            ResolveTask.this.notifyAll();
          }
        }
      }
    });

    // Returns once both lookups finish or the timeout passes, whichever comes first.
    wait(TimeUnit.MILLISECONDS.convert(timeout, timeoutUnit));
    mergeResults();
    return mergedResults;
  }

  /**
   * Duplicates are collapsed through ResolvedAddress.equals, which compares host only, and the
   * local instance wins. Example: local [A, B] and network [B, C] give A "local", B "local|http"
   * and C "http", in HashSet order.
   */
  void mergeResults() {
    Set<ResolvedAddress> set = new HashSet<>();
    set.addAll(localResults);
    set.addAll(networkResults);
    for (ResolvedAddress addr : set) {
      if (localResults.contains(addr) && networkResults.contains(addr)) {
        addr.source = "local|http";
      } else if (localResults.contains(addr)) {
        addr.source = "local";
      } else if (networkResults.contains(addr)) {
        addr.source = "http";
      }

      mergedResults.add(addr);
    }
  }

  /**
   * Removes from the end in place, so size 3 keeps the first three of five. An unmodifiable list
   * that is too long throws inside the worker's try, which turns the answer into an empty list.
   */
  void truncate(List<ResolvedAddress> list, int size) {
    for (int i = list.size() - 1; i >= size; i--) {
      list.remove(i);
    }
  }
}
