package com.dalrario.kwik.publish;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.publish.request.PublishRequest;
import com.dalrario.kwik.publish.task.CoverState;
import com.dalrario.kwik.publish.upload.UploadManager;
import com.dalrario.kwik.publish.upload.UploadParams;
import com.dalrario.kwik.publish.upload.UploadPublishListener;
import com.dalrario.kwik.publish.upload.UploadStatsReporter;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.util.ThreadUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.EncodedSegmentInfo;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

/**
 * Runs the publish tasks: each renders its project to a file (the cover state, when it has one),
 * then uploads the file (UploadManager). A task's retryCount holds its state: the render's 1 to 5,
 * then the upload's 101 to 105; its progress weighs the two (PublishUtils.progress). Listeners hear
 * each task start, progress and end (succeeded, failed or cancelled) on the main thread. A task
 * stays until it succeeds or is cancelled, so a failed one can be retried.
 */
public final class PublishManager {
  private static final PublishManager INSTANCE = new PublishManager();
  private final List<PublishListener> listeners = new CopyOnWriteArrayList<>();
  private final Map<Long, PublishTask> tasks = new ConcurrentHashMap<>();
  private final Map<Long, ExportTask> exports = new ConcurrentHashMap<>();
  private final Map<Long, Long> segmentEnds = new ConcurrentHashMap<>();
  private final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
  private final UploadManager uploadManager = new UploadManager();

  private PublishManager() {
    uploadManager.addListener(new UploadManager.UploadListener() {
      @Override
      public void onStateChanged(UploadTask upload) {
        onUploadChanged(upload);
      }

      @Override
      public void onProgressChanged(UploadTask upload) {
        onUploadChanged(upload);
      }
    });
    listeners.add(new PublishReporter());
    listeners.add(new UploadPublishListener());
    listeners.add(new UploadStatsReporter());
  }

  public static PublishManager getInstance() {
    return INSTANCE;
  }

  /** Starts a publish: the project is rendered (unless the request is null), then uploaded. */
  public long addTask(PublishTaskInfo info) {
    PublishInfo params = new PublishInfo();
    params.id = lastId.incrementAndGet();
    params.name = "publish_" + params.id;
    params.taskType = info.taskType;
    params.coverParams = info.request;
    params.mediaFile = info.request;
    params.uploadParams = info.uploadParams;
    params.sourceInfo = new PublishInfo.SourceInfo();
    params.sourceInfo.recordSource = info.uploadParams.recordSource;
    params.sourceInfo.source = info.uploadParams.publishSource;
    params.sourceInfo.mediaType = info.uploadParams.realMediaType;
    params.sourceInfo.path = info.uploadParams.filePath;
    start(PublishTaskFactory.create(params));
    return params.id;
  }

  /** Uploads the file of params again under the id of an earlier task (a Wi-Fi retry). */
  public void publish(UploadParams uploadParams, long id) {
    PublishInfo params = new PublishInfo();
    params.id = id;
    params.name = "publish_" + id;
    params.uploadParams = uploadParams;
    start(PublishTaskFactory.create(params));
  }

  private void start(PublishTask task) {
    tasks.put(task.id, task);
    dispatch(task, PublishListener::onStart);
    if (task.coverState != null) {
      render(task);
    } else {
      upload(task);
    }
  }

  /** Renders the task's project to the file its upload sends, with the editor SDK's export. */
  private void render(PublishTask task) {
    CoverState cover = task.coverState;
    PublishRequest request = cover.editInfo;
    cover.error = null;
    cover.errorCode = 0;
    cover.progress = 0;
    cover.startTime = System.currentTimeMillis();
    segmentEnds.remove(task.id);
    setState(task, 1);
    ExportTask export = new ExportTask(AppContext.get(), request.project, request.outputPath);
    exports.put(task.id, export);
    export.setExportEventListener(new ExportEventListener() {
      @Override
      public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
        handSegment(task, 1);
        endRender(task, 3, null);
        upload(task);
      }

      @Override
      public void onProgress(ExportTask exportTask, double progress) {
        handSegment(task, progress);
        cover.progress = (float) progress;
        setState(task, 2);
      }

      @Override
      public void onError(ExportTask exportTask) {
        endRender(task, 4, new RuntimeException("render of " + request.outputPath + " failed"));
        dispatch(task, PublishListener::onFailed);
      }

      @Override
      public void onCancelled(ExportTask exportTask) {
        endRender(task, 5, null);
      }
    });
    export.run();
  }

  /**
   * Uploading while rendering (upload type 2): the part of the file written since the last call
   * goes to the uploader as the next segment, lasting its share of the project's duration.
   */
  private void handSegment(PublishTask task, double progress) {
    PublishRequest request = task.coverState.editInfo;
    File output = new File(request.outputPath);
    long start = segmentEnds.getOrDefault(task.id, 0L);
    if (request.uploadType != 2 || output.length() <= start) {
      return;
    }
    long length = output.length() - start;
    double seconds = EditorSdk2Utils.getComputedDuration(request.project)
        * (progress - task.coverState.progress);
    CRC32 crc = new CRC32();
    try (RandomAccessFile in = new RandomAccessFile(output, "r")) {
      byte[] bytes = new byte[(int) length];
      in.seek(start);
      in.readFully(bytes);
      crc.update(bytes);
    } catch (IOException e) {
      // The segment is not recorded, so the next call reads it again from the same start.
      return;
    }
    segmentEnds.put(task.id, start + length);
    long durationMs = (long) (EditorSdk2Utils.getComputedDuration(request.project) * 1000);
    PublishUploader.getInstance().upload(task.id, request.outputPath, durationMs, request.outputPath,
        new EncodedSegmentInfo(true, seconds, start, length, null, crc.getValue()));
  }

  private void endRender(PublishTask task, int state, Throwable error) {
    ExportTask export = exports.remove(task.id);
    if (export != null) {
      export.release();
    }
    task.coverState.endTime = System.currentTimeMillis();
    task.coverState.error = error;
    task.coverState.errorCode = error == null ? 0 : state;
    if (state == 3) {
      task.coverState.progress = 1;
    }
    setState(task, state);
  }

  private void upload(PublishTask task) {
    UploadParams config = task.uploadState.config;
    config.mediaInfo.fileSize = new File(config.filePath).length();
    config.mediaInfo.duration = PublishFileMover.getInstance().getDuration(config.filePath);
    uploadManager.start(task.uploadState);
  }

  private void onUploadChanged(UploadTask upload) {
    PublishTask task = tasks.get(upload.taskId);
    if (task == null || task.uploadState == null) {
      return;
    }
    int before = task.retryCount;
    setState(task, upload.state);
    if (before == upload.state) {
      return;
    }
    if (upload.state == 103) {
      tasks.remove(task.id);
      dispatch(task, PublishListener::onSuccess);
    } else if (upload.state == 104) {
      dispatch(task, PublishListener::onFailed);
    }
  }

  private void setState(PublishTask task, int state) {
    task.retryCount = state;
    task.progress = PublishUtils.progress(task);
    task.error = PublishUtils.getError(task);
    dispatch(task, PublishListener::onProgress);
  }

  public PublishTask findTask(long id) {
    return tasks.get(id);
  }

  /** The tasks running or failed, the last started first. */
  public List<PublishTask> getTasks() {
    List<PublishTask> running = new ArrayList<>(tasks.values());
    running.sort((first, second) -> Long.compare(second.createdAt, first.createdAt));
    return running;
  }

  /** Starts a failed task again where it failed (its render or its upload); false if it hasn't failed. */
  public boolean retry(long id) {
    PublishTask task = tasks.get(id);
    if (task == null) {
      return false;
    }
    if (task.retryCount == 4) {
      dispatch(task, PublishListener::onStart);
      render(task);
      return true;
    }
    if (task.retryCount == 104 && uploadManager.retry(id)) {
      dispatch(task, PublishListener::onStart);
      return true;
    }
    return false;
  }

  /** Stops and drops the task; false if there is none with this id. */
  public boolean cancelTask(long id) {
    PublishTask task = tasks.remove(id);
    if (task == null) {
      return false;
    }
    ExportTask export = exports.get(id);
    if (export != null) {
      export.cancel();
    }
    uploadManager.cancel(id);
    setState(task, task.retryCount > 100 ? 105 : 5);
    dispatch(task, PublishListener::onCancel);
    return true;
  }

  public void setTaskExtra(long id, String extra) {
    PublishTask task = tasks.get(id);
    if (task != null) {
      task.params.taskExtra = extra;
    }
  }

  public void addListener(PublishListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PublishListener listener) {
    listeners.remove(listener);
  }

  public boolean hasListener(PublishListener listener) {
    return listeners.contains(listener);
  }

  private interface Event {
    void send(PublishListener listener, PublishTask task);
  }

  private void dispatch(PublishTask task, Event event) {
    ThreadUtils.runOnUiThread(() -> {
      for (PublishListener listener : listeners) {
        event.send(listener, task);
      }
    });
  }

  /** Hears the publish tasks, on the main thread. */
  public interface PublishListener {
    /** The task started, or started again on a retry. */
    default void onStart(PublishTask task) {
    }

    /** The task's state or progress changed (see retryCount and progress). */
    default void onProgress(PublishTask task) {
    }

    /** The task's work is published: task.uploadState.result holds the photo. */
    default void onSuccess(PublishTask task) {
    }

    /** The render or the upload failed; the task can be retried. */
    default void onFailed(PublishTask task) {
    }

    default void onCancel(PublishTask task) {
    }
  }
}
