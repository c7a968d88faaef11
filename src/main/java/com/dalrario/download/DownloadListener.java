package com.dalrario.download;

import java.io.IOException;

/** What a download reports, on the main thread. */
public interface DownloadListener {
  /**
   * The server answered: the body's contentLength (-1: not told) follows; connectionPoint is the
   * URL, resume whether the download goes on from an earlier part (never, here) and etag 0.
   */
  default void onConnected(DownloadTask task, String connectionPoint, boolean resume, int etag,
      int contentLength) {
  }

  /** total is -1 while the server gives no length. */
  void onProgress(DownloadTask task, int soFar, int total);

  /** The file is at task.getTargetPath(); an IOException thrown here is reported to onError. */
  void onCompleted(DownloadTask task) throws IOException;

  /** Nothing is left at the target path, nor a partial file. */
  void onError(DownloadTask task, Throwable e);

  void onCancelled(DownloadTask task);
}
