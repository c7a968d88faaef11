package com.kwai.video.ksprefetcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.OfflineCacheVodTask;
import com.kwai.hodor.Hodor;
import com.kwai.hodor.IHodorTask;
import com.kwai.video.ksprefetcher.listener.ListenerHub;
import com.kwai.video.ksprefetcher.model.MultiRateItem;
import com.kwai.video.ksprefetcher.model.PrefetchItem;
import com.kwai.video.ksprefetcher.model.SingleRateItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs prefetch tasks. Submitted items wait in a queue (at most queueLimit waiting) and run, at
 * most concurrentLimit at a time, on background threads: type 1 tasks through an offline cache
 * task, types 2 and 3 through Hodor, both writing into the context's cache dir. A failed task is
 * retried up to maxRetryCount times. Items whose key was already taken are skipped.
 */
public class BasePrefetcher {
  /** Task statuses: waiting, running, done, failed (after the last retry). */
  static final int STATUS_WAITING = 1;
  static final int STATUS_RUNNING = 3;
  static final int STATUS_DONE = 4;
  static final int STATUS_FAILED = 5;

  /** Task states reported to the listeners. */
  public static final int STATE_FINISHED = 1;
  public static final int STATE_CANCELLED = 2;
  public static final int STATE_FAILED = 3;

  public interface ProgressListener {
    /** Percentage (0-100) of the submitted tasks that have ended. */
    void onProgressUpdate(int progress);
  }

  protected Context context;
  private PrefetchConfig config;
  private ProgressListener progressListener;
  private final List<PrefetchTask> tasks = new ArrayList<>();
  private ExecutorService executor;
  private boolean started;
  private boolean paused;
  private int concurrentLimit;
  private long preloadMs;
  private int running;

  private final ListenerHub dispatcher = new ListenerHub();

  public void addPrefetchListener(PrefetchListener listener) {
    dispatcher.addListener(listener);
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * Starts once; a second call leaves the first config and returns false.
   */
  public boolean startWithConfig(PrefetchConfig config, Context context) {
    synchronized (tasks) {
      if (started) {
        return false;
      }
      this.config = config;
      this.context = context;
      this.concurrentLimit = config.concurrentLimit;
      this.preloadMs = config.preloadMs;
      final int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, config.threadPriority));
      this.executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ks-prefetch");
        thread.setDaemon(true);
        thread.setPriority(priority);
        return thread;
      });
      started = true;
    }
    schedule();
    return true;
  }

  public boolean isStarted() {
    synchronized (tasks) {
      return started;
    }
  }

  public void setPreloadMs(long preloadMs) {
    synchronized (tasks) {
      this.preloadMs = preloadMs;
    }
  }

  public void setConcurrentLimit(int concurrentLimit) {
    synchronized (tasks) {
      this.concurrentLimit = concurrentLimit;
    }
    schedule();
  }

  /**
   * Paused, no waiting task starts; running tasks go on.
   */
  public void setPaused(boolean paused) {
    synchronized (tasks) {
      this.paused = paused;
    }
    schedule();
  }

  /**
   * Queues the items; returns false when not started. Reports the waiting counts by item type.
   */
  public boolean submitTasks(List<PrefetchItem> items) {
    SparseArray<Integer> counts;
    synchronized (tasks) {
      if (!started) {
        return false;
      }
      for (PrefetchItem item : items) {
        PrefetchTask task = new PrefetchTask(item, STATUS_WAITING, config, dispatcher);
        if (tasks.contains(task) || countWaiting() >= config.queueLimit) {
          continue;
        }
        tasks.add(task);
      }
      trimFinished();
      counts = waitingCounts();
    }
    dispatcher.onPrefetchSizes(counts);
    for (int i = 0; i < counts.size(); i++) {
      dispatcher.onPrefetchSizesForType(counts, counts.keyAt(i));
    }
    schedule();
    return true;
  }

  private int countWaiting() {
    int count = 0;
    for (PrefetchTask task : tasks) {
      if (task.getStatus() == STATUS_WAITING) {
        count++;
      }
    }
    return count;
  }

  private SparseArray<Integer> waitingCounts() {
    SparseArray<Integer> counts = new SparseArray<>();
    for (PrefetchTask task : tasks) {
      if (task.getStatus() == STATUS_WAITING) {
        int type = task.getItem().getType();
        counts.put(type, counts.get(type, 0) + 1);
      }
    }
    return counts;
  }

  /** Ended tasks are kept (so their keys are not fetched again) up to taskLimit tasks in all. */
  private void trimFinished() {
    for (int i = 0; i < tasks.size() && tasks.size() > config.taskLimit; ) {
      int status = tasks.get(i).getStatus();
      if (status == STATUS_DONE || status == STATUS_FAILED) {
        tasks.remove(i);
      } else {
        i++;
      }
    }
  }

  private void schedule() {
    List<PrefetchTask> toRun = new ArrayList<>();
    synchronized (tasks) {
      if (!started) {
        return;
      }
      while (!paused && running < concurrentLimit) {
        PrefetchTask next = null;
        for (PrefetchTask task : tasks) {
          if (task.getStatus() == STATUS_WAITING && (next == null || task.compareWith(next) < 0)) {
            next = task;
          }
        }
        if (next == null) {
          break;
        }
        next.setStatus(STATUS_RUNNING);
        running++;
        toRun.add(next);
      }
    }
    for (final PrefetchTask task : toRun) {
      executor.execute(() -> run(task));
    }
  }

  private void run(PrefetchTask task) {
    AcCallBackInfo info = null;
    try {
      info = fetch(task);
    } catch (RuntimeException e) {
      Logger.error("KSPrefetcher", String.format("%s prefetch error", task.getItem().getKey()), e);
    }
    task.setCallBackInfo(info);
    task.setOfflineTask(null);
    task.setHodorTask(null);
    boolean retry = false;
    int progress;
    SparseArray<Integer> counts;
    synchronized (tasks) {
      running--;
      if (info != null && info.stopReason == AcCallBackInfo.STOP_REASON_FINISHED) {
        task.setState(STATE_FINISHED);
        task.setProgress(100);
        task.setStatus(STATUS_DONE);
      } else if (info != null && info.stopReason == AcCallBackInfo.STOP_REASON_CANCELLED) {
        task.setState(STATE_CANCELLED);
        task.setStatus(STATUS_DONE);
      } else if (task.getRetryCount() < config.maxRetryCount) {
        task.incrementRetry();
        retry = true;
      } else {
        task.setState(STATE_FAILED);
        task.setStatus(STATUS_FAILED);
      }
      int ended = 0;
      for (PrefetchTask t : tasks) {
        if (t.getStatus() == STATUS_DONE || t.getStatus() == STATUS_FAILED) {
          ended++;
        }
      }
      progress = tasks.isEmpty() ? 100 : ended * 100 / tasks.size();
      counts = waitingCounts();
    }
    if (!retry) {
      int errorCode = info != null ? NetworkUtils.toErrorCode(info.stopReason) : NetworkUtils.ERROR_FAILED;
      dispatcher.onPrefetchFinished(task.getItem().getKey(), task.getItem().getType(),
          info != null ? info.currentUri : task.getUrl(), errorCode, task.getState(), task.getType(),
          CacheStat.fromCallBackInfo(info, task.getType()));
      dispatcher.onPrefetchSizesUpdated(counts);
      ProgressListener listener = progressListener;
      if (listener != null) {
        listener.onProgressUpdate(progress);
      }
    }
    schedule();
  }

  /**
   * Type 1 fetches preloadMs worth of the chosen stream (estimated from its bitrate, else the
   * item's size, else all of it); types 2 and 3 fetch the task's data size.
   */
  private AcCallBackInfo fetch(PrefetchTask task) {
    PrefetchItem item = task.getItem();
    String url = null;
    String cacheKey = item.getKey();
    long bytes = -1L;
    if (item instanceof SingleRateItem) {
      url = ((SingleRateItem) item).getUrl();
      bytes = ((SingleRateItem) item).getDataSize();
    } else if (item instanceof MultiRateItem) {
      MultiRateItem multiRateItem = (MultiRateItem) item;
      JSONObject representation = pickRepresentation(multiRateItem.getDataSource());
      if (representation != null) {
        url = representation.optString("url", null);
        if (!TextUtils.isEmpty(representation.optString("key"))) {
          cacheKey = representation.optString("key");
        }
        int bitrate = representation.optInt("avgBitrate");
        bytes = bitrate > 0 ? preloadMs * bitrate * 1024 / 8000 : representation.optLong("downloadLen", -1L);
      }
      task.setDurationMs(multiRateItem.getDurationMs());
    }
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    // The task keeps the data source's url (its size lookup matches on it); the processed url is
    // the one fetched.
    task.setUrl(url);
    task.setCacheKey(cacheKey);
    if (config.urlProcessor != null) {
      url = config.urlProcessor.process(url);
    }
    File cacheDir = new File(context.getCacheDir(), "ksprefetcher");
    if (task.getType() == 1) {
      OfflineCacheVodTask offlineTask = new OfflineCacheVodTask(url, cacheKey, cacheDir, bytes,
          config.playConnectTimeOut, config.playReadTimeOut);
      task.setOfflineTask(offlineTask);
      return offlineTask.run();
    }
    IHodorTask hodorTask = Hodor.instance().newMediaTask(url, cacheKey, cacheDir, task.getDataSize(),
        config.playConnectTimeOut, config.playReadTimeOut);
    task.setHodorTask(hodorTask);
    return hodorTask.run();
  }

  /**
   * The representation with the highest avgBitrate not above the rate config's maxBitrateKbps;
   * when all are above it, the lowest. Null when the data source has none.
   */
  private JSONObject pickRepresentation(String dataSource) {
    long maxKbps = Long.MAX_VALUE;
    JSONObject best = null;
    JSONObject lowest = null;
    try {
      if (!TextUtils.isEmpty(config.rateConfig)) {
        maxKbps = new JSONObject(config.rateConfig).optLong("maxBitrateKbps", Long.MAX_VALUE);
      }
      JSONArray adaptationSet = new JSONObject(dataSource).optJSONArray("adaptationSet");
      for (int s = 0; adaptationSet != null && s < adaptationSet.length(); s++) {
        JSONArray representation = adaptationSet.getJSONObject(s).optJSONArray("representation");
        for (int r = 0; representation != null && r < representation.length(); r++) {
          JSONObject candidate = representation.getJSONObject(r);
          int bitrate = candidate.optInt("avgBitrate");
          if (lowest == null || bitrate < lowest.optInt("avgBitrate")) {
            lowest = candidate;
          }
          if (bitrate <= maxKbps && (best == null || bitrate > best.optInt("avgBitrate"))) {
            best = candidate;
          }
        }
      }
    } catch (Exception e) {
      Logger.error("KSPrefetcher", "parse multiRate dataSource error", e);
    }
    return best != null ? best : lowest;
  }
}
