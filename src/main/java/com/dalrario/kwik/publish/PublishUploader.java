/*
 * Uploads encoded segments through one KsUploader per token, created on the first segment for that
 * token and kept in uploaderMap. A single-thread executor runs start, segment uploads, finish and
 * release in submission order, so start runs before that token's segments. attachListener routes
 * events through the uploader's ListenerHub and queues finish. Its onFinished stores the final
 * result in resultMap for late callers, then drops the uploader from the map and releases it.
 * Results remain until removeResult is called.
 */
package com.dalrario.kwik.publish;

import android.content.Context;
import android.text.TextUtils;

import com.d.prefs.ModelPreferenceHelper;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KsUploader;
import com.ks.ksuploader.KsUploaderEventListener;
import com.ks.gateway.GatewayFetcher;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.publish.upload.UploadJob;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.Ref;
import com.kwai.video.editorsdk2.EncodedSegmentInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PublishUploader {
  /**
   * Live uploaders by token; an entry is removed only when that uploader's own onFinished fires.
   */
  private final Map<Long, KsUploader> uploaderMap = new ConcurrentHashMap<>();
  /**
   * Final outcome per token, kept after the uploader is gone so a later attachListener can replay
   * it.
   */
  private final Map<Long, UploadResult> resultMap = new ConcurrentHashMap<>();
  private final ThreadPoolExecutor executor;

  private PublishUploader() {
    // One worker keeps uploader calls strictly ordered; the core timeout lets that thread exit
    // after 60 idle seconds.
    executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    executor.allowCoreThreadTimeOut(true);
  }

  public static PublishUploader getInstance() {
    return Holder.instance;
  }

  public void upload(long token, String segmentKey, long duration,
      String filePath, EncodedSegmentInfo segment) {
    // The Ref lets the queued start and segment tasks share the uploader chosen here.
    Ref<KsUploader> ref = new Ref<>();
    ref.value = uploaderMap.get(token);
    if (ref.value == null) {
      Context context = AppContext.get();
      ref.value = new BroadcastUploader(context, new UploadJob(filePath, true));
      uploaderMap.put(token, ref.value);

      ConfigResponse.RickonConfig config = ModelPreferenceHelper.getRickonConfig();
      if (config != null && !TextUtils.isEmpty(config.rickonConfigValue)) {
        ref.value.setConfig(config.rickonConfigValue);
      }

      // Queued before this first segment, so the uploader is started before any segment reaches
      // it.
      executor.execute(() -> startUpload(ref, duration, token));
    }
    executor.execute(() -> uploadSegment(segment, ref, segmentKey));
  }

  /**
   * A failed start becomes a Failed finish with id -1 and the exception message, sent through the
   * hub so current and later listeners see it.
   */
  private static void startUpload(Ref<KsUploader> ref, long duration, long token) {
    try {
      ref.value.start(duration, String.valueOf(token), false);
    } catch (Exception e) {
      e.printStackTrace();
      ((BroadcastUploader) ref.value).listenerHub.onFinished(
          KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1, null, null, e.getMessage(), 0);
    }
  }

  private static void uploadSegment(EncodedSegmentInfo segment, Ref<KsUploader> ref, String segmentKey) {
    // Only video segments carry a duration, converted to milliseconds: 2.5 s gives 2500.
    int duration = segment.isVideoSegment()
        ? (int) DoubleTimeUnit.SECONDS.toMillis(segment.getSegmentDuration()) : 0;
    long left = segment.getStartByte();
    // The byte range is inclusive: start 1000 with length 500 gives 1000 to 1499.
    long right = segment.getStartByte() + segment.getByteLength() - 1;
    byte[] spsData = segment.getMetadataBytes();
    long crc32 = segment.getCrc32();
    ref.value.uploadSegment(segmentKey, 0, duration, left, right, spsData, crc32);
  }

  public void attachListener(long token, KsUploaderEventListener listener) {
    KsUploader uploader = uploaderMap.get(token);
    // With no live uploader, a stored result is replayed; if none is stored, the listener gets a
    // Failed finish with id -1.
    if (uploader == null) {
      UploadResult result = resultMap.get(token);
      if (result == null) {
        listener.onFinished(KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1,
            null, null, null, 0);
      } else {
        listener.onFinished(result.reason, result.id, result.url, result.token, result.errorMessage, result.size);
      }
      return;
    }
    // On a BroadcastUploader this adds the wrapper to the hub, which first replays the current
    // progress and any result it already holds.
    uploader.setEventListener(new KsUploaderEventListener() {
      @Override
      public void onProgress(double progress, int mergeSize) {
        listener.onProgress(progress, mergeSize);
      }

      @Override
      public void onFinished(KSUploaderCloseReason reason, long id, String url,
          String uploadToken, String message, long size) {
        try {
          UploadResult result = new UploadResult();
          result.reason = reason;
          result.id = id;
          result.url = url;
          result.token = uploadToken;
          result.errorMessage = message;
          result.size = size;
          // The result is stored before the listener is notified, so a caller that attaches after
          // this point gets the same outcome.
          resultMap.put(token, result);
          listener.onFinished(reason, id, url, uploadToken, message, size);
        } finally {
          // Removal succeeds only if the map still holds this exact uploader, which leaves a newer
          // uploader for the same token alone; release runs on the executor after work already
          // queued.
          if (uploaderMap.remove(token, uploader)) {
            executor.execute(() -> releaseUploader(uploader));
          }
        }
      }

      private void releaseUploader(KsUploader uploader) {
        uploader.release();
      }
    });
    // Queued behind pending segments, finish is sent only if this uploader is still the live one
    // for the token when the task runs.
    executor.execute(() -> {
      if (uploaderMap.get(token) == uploader) {
        detachListener(uploader);
      }
    });
  }

  private static void detachListener(KsUploader uploader) {
    uploader.finish(null);
  }

  /**
   * Without this call, results for finished tokens stay in resultMap.
   */
  public void removeResult(long token) {
    resultMap.remove(token);
  }

  public static final class UploadResult {
    private KSUploaderCloseReason reason;
    private long id;
    private String url;
    private String token;
    private String errorMessage;
    private long size;
  }

  // Fans events out to all listeners and replays the latest state to listeners added later.
  private static final class ListenerHub implements KsUploaderEventListener {
    /**
     * Latest progress and merge size, replayed to each new listener; both are 0 before the first
     * progress event.
     */
    private double progress;
    private int count;
    /**
     * Created on the first finish and overwritten by later ones; non-null once any finish has
     * arrived.
     */
    private UploadResult result;
    /**
     * Copy-on-write, so adding a listener during a dispatch does not disturb the iteration.
     */
    private final List<KsUploaderEventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onProgress(double progress, int mergeSize) {
      this.progress = progress;
      this.count = mergeSize;
      for (KsUploaderEventListener listener : listeners) {
        listener.onProgress(progress, mergeSize);
      }
    }

    @Override
    public void onFinished(KSUploaderCloseReason reason, long id, String url,
        String token, String message, long size) {
      if (result == null) {
        result = new UploadResult();
      }
      result.reason = reason;
      result.id = id;
      result.url = url;
      result.token = token;
      result.errorMessage = message;
      result.size = size;

      for (KsUploaderEventListener listener : listeners) {
        listener.onFinished(reason, id, url, token, message, size);
      }
    }

    /**
     * A null listener is ignored; otherwise progress is replayed first, then the result if one
     * exists.
     */
    public void addListener(KsUploaderEventListener listener) {
      if (listener == null) {
        return;
      }
      listeners.add(listener);
      listener.onProgress(progress, count);
      if (result != null) {
        UploadResult r = result;
        listener.onFinished(r.reason, r.id, r.url, r.token, r.errorMessage, r.size);
      }
    }
  }

  private static final class BroadcastUploader extends KsUploader {
    private final ListenerHub listenerHub = new ListenerHub();
    BroadcastUploader(Context context, GatewayFetcher job) {
      super(context, job);
      // The hub is installed through super because the override below would add it to itself;
      // later setEventListener calls add listeners instead of replacing the hub.
      super.setEventListener(listenerHub);
    }

    @Override
    public void setEventListener(KsUploaderEventListener listener) {
      listenerHub.addListener(listener);
    }
  }

  private static final class Holder {
    /**
     * Created on the first getInstance call, through class initialisation of the holder.
     */
    static final PublishUploader instance = new PublishUploader();
  }
}
