package com.dalrario.download;

import com.dalrario.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file fetched over HTTP into a directory, as DownloadManager runs it. The bytes go to a temp
 * file beside the target (DownloadPathUtils), which becomes the target only when complete.
 */
public final class DownloadTask {
  private final int downloadId;
  private final String url;
  private final File target;
  private final DownloadListener listener;
  private volatile Call call;
  private volatile boolean cancelled;
  private volatile long downloadedBytes;
  private volatile long totalBytes = -1;
  private volatile boolean success;

  DownloadTask(int downloadId, Builder builder, DownloadListener listener) {
    this.downloadId = downloadId;
    this.url = builder.url;
    this.target = new File(builder.directory, builder.fileName);
    this.listener = listener;
  }

  public int getDownloadId() {
    return downloadId;
  }

  public String getTargetPath() {
    return target.getAbsolutePath();
  }

  /** The bytes received so far. */
  public long getDownloadedBytes() {
    return downloadedBytes;
  }

  /** The file's length as the server gives it, -1 while unknown. */
  public long getTotalBytes() {
    return totalBytes;
  }

  /** Whether the whole file is at the target path. */
  public boolean isSuccess() {
    return success;
  }

  /** Runs the request on OkHttp's threads; onEnd runs on the main thread after the last callback. */
  void start(OkHttpClient client, Runnable onEnd) {
    call = client.newCall(new Request.Builder().url(url).build());
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call c, IOException e) {
        fail(e, onEnd);
      }

      @Override
      public void onResponse(Call c, Response response) {
        try (ResponseBody body = response.body()) {
          if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + url);
          }
          write(body);
          deliver(onEnd, () -> {
            try {
              listener.onCompleted(DownloadTask.this);
            } catch (IOException e) {
              listener.onError(DownloadTask.this, e);
            }
          });
        } catch (IOException e) {
          fail(e, onEnd);
        }
      }
    });
  }

  /** No callback comes after this one but onCancelled. */
  void cancel() {
    cancelled = true;
    if (call != null) {
      call.cancel();
    }
  }

  private void write(ResponseBody body) throws IOException {
    File temp = new File(DownloadPathUtils.tempFilePath(target.getPath()));
    target.getParentFile().mkdirs();
    int total = (int) body.contentLength();
    totalBytes = total;
    int soFar = 0;
    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
      byte[] buffer = new byte[8192];
      for (int read; (read = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, read);
        soFar += read;
        downloadedBytes = soFar;
        int done = soFar;
        ThreadUtils.post(() -> {
          if (!cancelled) {
            listener.onProgress(this, done, total);
          }
        });
      }
    }
    if (!temp.renameTo(target)) {
      throw new IOException("can't move " + temp + " to " + target);
    }
    success = true;
  }

  private void fail(IOException e, Runnable onEnd) {
    new File(DownloadPathUtils.tempFilePath(target.getPath())).delete();
    deliver(onEnd, () -> listener.onError(this, e));
  }

  /** Runs the last callback on the main thread, or onCancelled in its place after a cancel. */
  private void deliver(Runnable onEnd, Runnable callback) {
    ThreadUtils.post(() -> {
      onEnd.run();
      if (cancelled) {
        listener.onCancelled(this);
      } else {
        callback.run();
      }
    });
  }

  /** What to download and where: the URL, the directory and the file's name in it. */
  public static final class Builder {
    private final String url;
    private String directory;
    private String fileName;

    public Builder(String url) {
      this.url = url;
    }

    public Builder setDirectory(String directory) {
      this.directory = directory;
      return this;
    }

    public Builder setFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }
  }
}
