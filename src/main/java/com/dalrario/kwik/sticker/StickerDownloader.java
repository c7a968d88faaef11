package com.dalrario.kwik.sticker;

import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.sticker.text.util.FontFileUtils;
import com.dalrario.kwik.util.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the text stickers' fonts into the font directory, one download a URI at a time, and
 * tells the listeners of that URI its progress and its end (on the main thread).
 */
public final class StickerDownloader {
  private static final StickerDownloader INSTANCE = new StickerDownloader();

  private final List<DownloadListener> listeners = new ArrayList<>();
  private final List<String> running = new ArrayList<>();

  public interface DownloadListener {
    /** The URI whose download this listener follows. */
    String getUri();

    void onProgress(float progress);

    void onCompleted();

    void onFailed();
  }

  public static StickerDownloader getInstance() {
    return INSTANCE;
  }

  public void addListener(DownloadListener listener) {
    listeners.add(listener);
  }

  public void removeListener(DownloadListener listener) {
    listeners.remove(listener);
  }

  public void download(String uri) {
    if (running.contains(uri)) {
      return;
    }
    running.add(uri);
    com.dalrario.download.DownloadManager.getInstance().start(new DownloadTask.Builder(uri)
        .setDirectory(FontFileUtils.getFontDir().getPath())
        .setFileName(FontFileUtils.getFontFile(uri).getName()),
        new com.dalrario.download.DownloadListener() {
          @Override
          public void onProgress(DownloadTask task, int soFar, int total) {
            for (DownloadListener listener : listenersOf(uri)) {
              listener.onProgress(total > 0 ? (float) soFar / total : 0);
            }
          }

          @Override
          public void onCompleted(DownloadTask task) {
            running.remove(uri);
            for (DownloadListener listener : listenersOf(uri)) {
              listener.onCompleted();
            }
          }

          @Override
          public void onError(DownloadTask task, Throwable e) {
            running.remove(uri);
            ErrorHandler.handle(e);
            for (DownloadListener listener : listenersOf(uri)) {
              listener.onFailed();
            }
          }

          @Override
          public void onCancelled(DownloadTask task) {
            onError(task, new InterruptedException("cancelled"));
          }
        });
  }

  private List<DownloadListener> listenersOf(String uri) {
    List<DownloadListener> result = new ArrayList<>();
    for (DownloadListener listener : listeners) {
      if (uri.equals(listener.getUri())) {
        result.add(listener);
      }
    }
    return result;
  }
}
