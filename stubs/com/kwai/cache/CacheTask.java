// Stand-in for the export task of the maker's video cache SDK (com.kwai.cache), not served by any
// registry. It copies a cached file out of the cache on a thread of its own.
package com.kwai.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CacheTask {
  private final File cached;
  private final String path;
  private volatile boolean released;

  /** What the copy ends in. */
  public interface CacheTaskListener {
    void onSuccessful();

    void onFailed(int what);

    void onCancelled();
  }

  public CacheTask(File cached, String path) {
    this.cached = cached;
    this.path = path;
  }

  /** Copies the cached file to the path; what = 1 when it is not in the cache or can't be copied. */
  public void run(CacheTaskListener listener) {
    new Thread(() -> {
      try {
        Files.copy(cached.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
        listener.onFailed(1);
        return;
      }
      if (released) {
        new File(path).delete();
        listener.onCancelled();
      } else {
        listener.onSuccessful();
      }
    }, "CacheTask").start();
  }

  /** Stops the task; a copy under way is dropped. */
  public void releaseAsync() {
    released = true;
  }
}
