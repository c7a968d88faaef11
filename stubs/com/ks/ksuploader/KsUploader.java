// Stand-in for the maker's uploader SDK (not served by any registry). It asks its gateway fetcher
// for an upload token and servers, then sends the file, or the segments it is handed while the
// file is still being written, part by part to the first server's part-upload endpoint
// (POST <protocol>://<host>:<port>/rest/o/upload/part/upload, form fields fileKey and partIndex,
// the bytes as partFile). It ends with the token as the job id, which the app's publish request
// hands on. Everything runs on the uploader's own thread; the listener hears progress and the end.
package com.ks.ksuploader;

import android.content.Context;

import com.ks.gateway.GatewayFetcher;
import com.ks.gateway.GatewayResponse;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class KsUploader {
  /** The size of the parts a whole file is sent in. */
  static final int PART_SIZE = 256 * 1024;

  private final GatewayFetcher fetcher;
  private final ExecutorService worker = Executors.newSingleThreadExecutor();
  private final OkHttpClient client = new OkHttpClient();
  private KsUploaderEventListener listener;
  private String config;
  private GatewayResponse gateway;
  private Exception failure;
  private long startTime;
  private int parts;
  private long sent;
  private long expectedDurationMs;
  private long segmentDurationMs;
  private boolean closed;

  public KsUploader(Context context, GatewayFetcher fetcher) {
    this.fetcher = fetcher;
  }

  /** The uploader's settings (JSON), kept as given. */
  public void setConfig(String config) {
    this.config = config;
  }

  public void setEventListener(KsUploaderEventListener listener) {
    this.listener = listener;
  }

  /** Sends the whole file at path. */
  public void start(String path, String taskId, boolean resume) {
    worker.execute(() -> {
      open();
      try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
        long length = file.length();
        for (long offset = 0; failure == null && offset < length; offset += PART_SIZE) {
          sendPart(file, offset, Math.min(PART_SIZE, length - offset));
          progress(length == 0 ? 1 : (double) sent / length);
        }
      } catch (IOException | RuntimeException e) {
        failure = e;
      }
      close();
    });
  }

  /** Starts a segment upload of a file expected to last expectedDurationMs; segments follow. */
  public void start(long expectedDurationMs, String taskId, boolean resume) {
    worker.execute(() -> {
      this.expectedDurationMs = expectedDurationMs;
      open();
    });
  }

  /**
   * Sends bytes startByte to endByte (inclusive) of the file at path as the next part; a video
   * segment's duration (ms) counts towards the progress.
   */
  public void uploadSegment(String path, int type, int durationMs, long startByte, long endByte,
      byte[] metadata, long crc32) {
    worker.execute(() -> {
      if (failure != null || closed) {
        return;
      }
      try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
        sendPart(file, startByte, endByte - startByte + 1);
      } catch (IOException | RuntimeException e) {
        failure = e;
      }
      segmentDurationMs += durationMs;
      if (expectedDurationMs > 0) {
        progress(Math.min(1, (double) segmentDurationMs / expectedDurationMs));
      }
    });
  }

  /** No more segments: the upload ends once those handed in are sent (tail: bytes to add, or null). */
  public void finish(byte[] tail) {
    worker.execute(this::close);
  }

  public void release() {
    worker.shutdown();
  }

  private void open() {
    startTime = System.currentTimeMillis();
    try {
      gateway = fetcher.fetch();
      if (gateway == null || gateway.servers.isEmpty()) {
        failure = new IOException("no upload server");
      }
    } catch (Exception e) {
      failure = e;
    }
  }

  private void sendPart(RandomAccessFile file, long offset, long length) throws IOException {
    if (failure != null) {
      return;
    }
    byte[] bytes = new byte[(int) length];
    file.seek(offset);
    file.readFully(bytes);
    GatewayResponse.Server server = gateway.servers.get(0);
    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("fileKey", gateway.token)
        .addFormDataPart("partIndex", String.valueOf(parts))
        .addFormDataPart("partFile", "part" + parts,
            RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
        .build();
    Request request = new Request.Builder()
        // A port is an unsigned 16-bit number (a gateway may hand it on as a short).
        .url(server.protocol + "://" + server.host + ":" + (server.port & 0xffff) + "/rest/o/upload/part/upload")
        .post(body).build();
    try (Response response = client.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("part " + parts + ": HTTP " + response.code());
      }
    }
    parts++;
    sent += length;
  }

  private void progress(double progress) {
    KsUploaderEventListener l = listener;
    if (l != null) {
      l.onProgress(progress, 0);
    }
  }

  private void close() {
    if (closed) {
      return;
    }
    closed = true;
    KsUploaderEventListener l = listener;
    if (l == null) {
      return;
    }
    long elapsed = System.currentTimeMillis() - startTime;
    String stats = "{\"parts\":" + parts + ",\"bytes\":" + sent + "}";
    String token = gateway == null ? null : gateway.token;
    if (failure == null) {
      l.onFinished(KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded, 0, token, stats, token, elapsed);
    } else {
      l.onFinished(KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1, token, stats, null, elapsed);
    }
  }
}
