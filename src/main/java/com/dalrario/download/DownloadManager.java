package com.dalrario.download;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/** Starts downloads and cancels them by the id that start() returns. */
public final class DownloadManager {
  private static final DownloadManager INSTANCE = new DownloadManager();

  private final OkHttpClient client = new OkHttpClient();
  private final Map<Integer, DownloadTask> running = new ConcurrentHashMap<>();
  private final AtomicInteger lastId = new AtomicInteger();

  private DownloadManager() {
  }

  public static DownloadManager getInstance() {
    return INSTANCE;
  }

  /** Returns the task's id; the listener hears of it on the main thread. */
  public int start(DownloadTask.Builder builder, DownloadListener listener) {
    DownloadTask task = new DownloadTask(lastId.incrementAndGet(), builder, listener);
    running.put(task.getDownloadId(), task);
    task.start(client, () -> running.remove(task.getDownloadId()));
    return task.getDownloadId();
  }

  /** Whether the task with this id is still downloading. */
  public boolean isRunning(int downloadId) {
    return running.containsKey(downloadId);
  }

  /** The task with this id while it runs, else null. */
  public DownloadTask getTask(int downloadId) {
    return running.get(downloadId);
  }

  /** A task that has ended, or an unknown id, is left alone. */
  public void cancel(int downloadId) {
    DownloadTask task = running.get(downloadId);
    if (task != null) {
      task.cancel();
    }
  }

  /**
   * Downloads url to the target file: the task comes once it ends, on the main thread, with
   * isSuccess telling whether the file is there. Disposing cancels it.
   */
  public static Observable<DownloadTask> download(String url, File target) {
    return Observable.create(emitter -> {
      int id = INSTANCE.start(new DownloadTask.Builder(url).setDirectory(target.getParent())
          .setFileName(target.getName()), new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, int soFar, int total) {
            }

            @Override
            public void onCompleted(DownloadTask task) {
              emitter.onNext(task);
              emitter.onComplete();
            }

            @Override
            public void onError(DownloadTask task, Throwable e) {
              emitter.onNext(task);
              emitter.onComplete();
            }

            @Override
            public void onCancelled(DownloadTask task) {
              emitter.onComplete();
            }
          });
      emitter.setCancellable(() -> INSTANCE.cancel(id));
    });
  }
}
