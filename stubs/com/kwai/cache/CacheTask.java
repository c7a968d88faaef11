// Stand-in for the export task of the maker's video cache SDK (com.kwai.cache), not served by any
// registry: it copies a cached media file to a path, on a thread of its own.
package com.kwai.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CacheTask {
  /** The error code of a cache that holds no file for the media. */
  public static final int ERROR_NOT_CACHED = 1;
  /** The error code of a copy that failed. */
  public static final int ERROR_IO = 2;

  private final File cached;
  private final File target;
  private volatile boolean released;

  /** Hears how the copy ended. */
  public interface CacheTaskListener {
    void onSuccessful();

    void onFailed(int error);

    void onCancelled();
  }

  public CacheTask(File cached, File target) {
    this.cached = cached;
    this.target = target;
  }

  /** Copies the cached file to the target; the listener is told on the task's thread. */
  public void run(CacheTaskListener listener) {
    new Thread(() -> {
      if (!cached.isFile()) {
        listener.onFailed(ERROR_NOT_CACHED);
        return;
      }
      try {
        target.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(cached.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
        listener.onFailed(ERROR_IO);
        return;
      }
      if (released) {
        target.delete();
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
