package com.dalrario.download;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/**
 * Starts downloads and cancels them by the id that start() returns. It keeps each task until it is
 * removed, so a task can be found by its URL, asked whether it completed, and run again.
 */
public final class DownloadManager {
  private static final DownloadManager INSTANCE = new DownloadManager();

  private final OkHttpClient client = new OkHttpClient();
  private final Map<Integer, DownloadTask> running = new ConcurrentHashMap<>();
  private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
  private final AtomicInteger lastId = new AtomicInteger();

  private DownloadManager() {
  }

  public static DownloadManager getInstance() {
    return INSTANCE;
  }

  /** Returns the task's id; the listener hears of it on the main thread. */
  public int start(DownloadTask.Builder builder, DownloadListener listener) {
    DownloadTask task = new DownloadTask(lastId.incrementAndGet(), builder, listener);
    tasks.put(task.getDownloadId(), task);
    run(task);
    return task.getDownloadId();
  }

  private void run(DownloadTask task) {
    running.put(task.getDownloadId(), task);
    task.start(client, () -> running.remove(task.getDownloadId()));
  }

  /** The task of the id, until it is removed; null for an unknown id. */
  public DownloadTask getTask(int downloadId) {
    return tasks.get(downloadId);
  }

  /** The id of a task downloading the URL, or null. */
  public Integer findDownloadId(String url) {
    for (DownloadTask task : tasks.values()) {
      if (task.getUrl().equals(url)) {
        return task.getDownloadId();
      }
    }
    return null;
  }

  public boolean isCompleted(int downloadId) {
    DownloadTask task = tasks.get(downloadId);
    return task != null && task.isSucceed();
  }

  /** Runs a task that is not running (cancelled, failed or done) again from the start. */
  public void resume(int downloadId) {
    DownloadTask task = tasks.get(downloadId);
    if (task != null && !running.containsKey(downloadId)) {
      run(task);
    }
  }

  /** Cancels the task and forgets it. */
  public void remove(int downloadId) {
    cancel(downloadId);
    tasks.remove(downloadId);
  }

  /**
   * Downloads the url to the file: emits the task once the file is there (on the main thread) and
   * completes; disposing cancels the download.
   */
  public static Observable<DownloadTask> download(String url, File file) {
    return Observable.create(emitter -> {
      int id = getInstance().start(new DownloadTask.Builder(url).setDirectory(file.getParent())
          .setFileName(file.getName()), new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, int soFar, int total) {
            }

            @Override
            public void onCompleted(DownloadTask task) throws IOException {
              emitter.onNext(task);
              emitter.onComplete();
            }

            @Override
            public void onError(DownloadTask task, Throwable e) {
              emitter.tryOnError(e);
            }

            @Override
            public void onCancelled(DownloadTask task) {
              emitter.onComplete();
            }
          });
      emitter.setCancellable(() -> getInstance().cancel(id));
    });
  }

  /** Cancels the running downloads of the url. */
  public void cancel(String url) {
    for (DownloadTask task : running.values()) {
      if (task.getUrl().equals(url)) {
        task.cancel();
      }
    }
  }

  /** Whether the task with this id is still downloading. */
  public boolean isRunning(int downloadId) {
    return running.containsKey(downloadId);
  }

  /** A task that has ended, or an unknown id, is left alone. */
  public void cancel(int downloadId) {
    DownloadTask task = running.get(downloadId);
    if (task != null) {
      task.cancel();
    }
  }
}
