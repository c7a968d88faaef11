package com.dalrario.kwik.download;

import com.dalrario.download.DownloadListener;
import com.dalrario.download.DownloadTask;

import java.io.IOException;

/** A DownloadListener that does nothing, for listeners that need only some of the callbacks. */
public abstract class AbstractDownloadListener implements DownloadListener {
  @Override
  public void onProgress(DownloadTask task, int soFar, int total) {
  }

  @Override
  public void onCompleted(DownloadTask task) throws IOException {
  }

  @Override
  public void onError(DownloadTask task, Throwable e) {
  }

  @Override
  public void onCancelled(DownloadTask task) {
  }
}
