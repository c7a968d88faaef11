// Stand-in for the maker's Hodor download SDK, not served by any registry. Tasks download a URL's
// bytes into a cache dir (through the com.kwai.cache stand-in) and are kept by cache key so they
// can be cancelled by key.
package com.kwai.hodor;

import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.OfflineCacheVodTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Hodor {
  /** cancelTaskByKey keeps the bytes already cached. */
  public static final int EVICT_NONE = 0;
  /** cancelTaskByKey also deletes the bytes already cached. */
  public static final int EVICT_CACHE = 1;

  private static final Hodor INSTANCE = new Hodor();

  private final Map<String, MediaTask> tasks = new HashMap<>();

  public static Hodor instance() {
    return INSTANCE;
  }

  /**
   * A task fetching up to maxBytes of url (all of it when maxBytes is 0 or less) under cacheKey.
   * A later task with the same key replaces the earlier one in the by-key lookup.
   */
  public IHodorTask newMediaTask(String url, String cacheKey, File cacheDir, long maxBytes,
      int connectTimeoutMs, int readTimeoutMs) {
    MediaTask task = new MediaTask(cacheKey, cacheDir,
        new OfflineCacheVodTask(url, cacheKey, cacheDir, maxBytes, connectTimeoutMs, readTimeoutMs));
    synchronized (tasks) {
      tasks.put(cacheKey, task);
    }
    return task;
  }

  public void cancelTaskByKey(String cacheKey, int evictStrategy) {
    MediaTask task;
    synchronized (tasks) {
      task = tasks.remove(cacheKey);
    }
    if (task != null) {
      task.cancel();
      if (evictStrategy == EVICT_CACHE) {
        OfflineCacheVodTask.cacheFile(task.cacheDir, cacheKey).delete();
      }
    }
  }

  private void remove(String cacheKey, MediaTask task) {
    synchronized (tasks) {
      if (tasks.get(cacheKey) == task) {
        tasks.remove(cacheKey);
      }
    }
  }

  private class MediaTask implements IHodorTask {
    private final String cacheKey;
    private final File cacheDir;
    private final OfflineCacheVodTask download;

    MediaTask(String cacheKey, File cacheDir, OfflineCacheVodTask download) {
      this.cacheKey = cacheKey;
      this.cacheDir = cacheDir;
      this.download = download;
    }

    @Override
    public AcCallBackInfo run() {
      try {
        return download.run();
      } finally {
        remove(cacheKey, this);
      }
    }

    @Override
    public void cancel() {
      download.cancel();
    }
  }
}
