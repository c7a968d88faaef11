/*
 * Reports publish lifecycle callbacks to analytics. Each callback sends two events with the same
 * status: a ClickLogBuilder event with action 48 and a Kanas PUBLISH_PHOTO event. The statuses are
 * 1 for start, 7 for success, 8 for failure and 9 for cancel. Every callback reads the start time
 * that onStart stored under the task id. onStart must therefore run first for that id, or the
 * lookup returns null and unboxing it throws. Success reporting runs on a background pool, while
 * the other callbacks run on the caller's thread.
 */
package com.dalrario.kwik.publish;

import android.os.SystemClock;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.publish.config.PublishConfig;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThreadPools;
import com.kuaishou.protobuf.log.content.client.event.nano.ContentProtos;
import com.kuaishou.protobuf.log.task.client.event.nano.TaskProtos;
import com.kuaishou.protobuf.log.time.client.event.nano.TimeProtos;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PublishReporter implements PublishManager.PublishListener {

  /**
   * Returns the upload result's photoId, or "" when the task, its upload state or its result is
   * missing.
   */
  private static String getUserId(PublishTask publish) {
    if (publish != null
        && publish.uploadState != null
        && publish.uploadState.result != null) {
      return StringUtils.emptyIfNull(publish.uploadState.result.photoId);
    }
    return "";
  }

  /**
   * Maps task id to the elapsedRealtime at onStart. It is a concurrent map because reportSuccess
   * reads it from a background thread while the callbacks use the caller's thread. Entries are
   * never removed here.
   */
  private static final Map<Long, Long> startTimes = new ConcurrentHashMap<>();

  @Override
  public void onStart(PublishTask publish) {
    // This must be stored before the timeCost below is computed, so the start event's timeCost is
    // close to zero.
    startTimes.put(publish.id, SystemClock.elapsedRealtime());

    // 客户端埋点
    TaskProtos.TaskDetailPackage taskInfo = new TaskProtos.TaskDetailPackage();
    TaskProtos.TaskStatus taskType = new TaskProtos.TaskStatus();
    taskType.status = 1;
    taskType.type = 2;
    taskInfo.taskStatus = taskType;
    taskInfo.uploadDetail = buildUploadInfo(publish);
    ContentProtos.ContentPackage videoInfo = new ContentProtos.ContentPackage();
    ContentProtos.PhotoTarget contentTarget = new ContentProtos.PhotoTarget();
    contentTarget.type = 1;
    videoInfo.photoTarget = contentTarget;
    TimeProtos.TimePackage timeInfo = new TimeProtos.TimePackage();
    timeInfo.type = 3;
    // Unboxing the map value relies on the put two statements above having run for this id.
    timeInfo.timeCost = SystemClock.elapsedRealtime() - startTimes.get(publish.id);
    ClickLogBuilder.newBuilder().setStatus(1).setAction(48).setName(publish.name)
        .setTimePackage(timeInfo).setTaskDetail(taskInfo).setContentPackage(videoInfo)
        .setParams(PublishLogHelper.toLogJsonDefault(publish)).log();


    // Starts from the shared log params without asset info and adds the upload-pipeline fields.
    // The retry count is the sum of normal and fallback retries, the same figure that
    // buildUploadInfo records.
    String params = PublishLogHelper.buildLogParamsDefault(publish)
        .toBuilder()
        .put("userRetryCount", publish.uploadState.retryCount + publish.uploadState.fallbackRetryCount)
        .put("fileType", PublishLogHelper.getUploadTypeName(publish.uploadState))
        .put("pipelineStatistic", publish.uploadState.statistic)
        .put("pipelineStatus", publish.uploadState.status)
        .put("pipelineCloseReason", publish.uploadState.closeReason)
        .build()
        .toString();

    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .action("PUBLISH_PHOTO")
        .name(publish.name)
        .status(1)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);

  }

  /**
   * Reads uploadState's retry counts before its null check, so it expects uploadState to be
   * present. The pipeline fields are filled only inside that check, and closeReason is converted
   * only when it is non-null.
   */
  private TaskProtos.UploadDetailPackage buildUploadInfo(PublishTask publish) {
    TaskProtos.UploadDetailPackage uploadStat = new TaskProtos.UploadDetailPackage();
    uploadStat.retryCount = publish.uploadState.retryCount + publish.uploadState.fallbackRetryCount;
    uploadStat.uploadType = PublishLogHelper.getUploadTypeCode(publish.uploadState);
    if (publish.uploadState != null) {
      uploadStat.pipelineStatistic = StringUtils.emptyIfNull(publish.uploadState.statistic);
      uploadStat.pipelineStatus = (int) publish.uploadState.status;
      if (publish.uploadState.closeReason !=null) {
        uploadStat.pipelineCloseReason = publish.uploadState.closeReason.value();
      }
    }
    return uploadStat;
  }

  @Override
  public void onSuccess(PublishTask task) {
    // Moves success reporting off the caller's thread, since buildFileInfo probes the video file
    // through the editor SDK and reads file sizes.
    ThreadPools.background.submit(() -> {
      reportSuccess(task);
    });
  }

  private static void reportSuccess(PublishTask publish) {
    TaskProtos.TaskDetailPackage taskInfo = new TaskProtos.TaskDetailPackage();
    TaskProtos.TaskStatus taskType = new TaskProtos.TaskStatus();
    taskType.status = 2;
    taskType.type = 2;
    taskInfo.taskStatus = taskType;

    TaskProtos.UploadDetailPackage uploadStat = new TaskProtos.UploadDetailPackage();
    uploadStat.retryCount = publish.uploadState.retryCount + publish.uploadState.fallbackRetryCount;
    // Wall-clock wait since the task's createdAt, so createdAt must come from
    // System.currentTimeMillis. This value is stored in the proto and reused as userWaitingTime in
    // the params.
    long t = uploadStat.userWaitingTime = System.currentTimeMillis() - publish.createdAt;
    // Sums the cover phase and upload phase durations, leaving out any gaps or queueing between
    // them. Example: cover 3000→8000 and upload 8500→20500 give r = 5000 + 12000 = 17000.
    long r = 0;
    if (publish.coverState != null) {
      r += (publish.coverState.endTime - publish.coverState.startTime);
    }
    if (publish.uploadState != null) {
      uploadStat.uploadType = PublishLogHelper.getUploadTypeCode(publish.uploadState);
      uploadStat.pipelineStatistic = StringUtils.emptyIfNull(publish.uploadState.statistic);
      uploadStat.pipelineStatus = (int) publish.uploadState.status;
      if (publish.uploadState.closeReason != null) {
        uploadStat.pipelineCloseReason = publish.uploadState.closeReason.value();
      }
      r += (publish.uploadState.endTime - publish.uploadState.startTime);
      uploadStat.fallbackUsed = publish.uploadState.fallbackUsed;
    }
    uploadStat.transcodeAndPublishDuration = r;
    taskInfo.uploadDetail = uploadStat;

    ContentProtos.ContentPackage videoInfo = new ContentProtos.ContentPackage();
    ContentProtos.PhotoTarget contentTarget = new ContentProtos.PhotoTarget();
    contentTarget.type = 1;
    contentTarget.identity = getUserId(publish);
    videoInfo.photoTarget = contentTarget;
    TimeProtos.TimePackage timeInfo = new TimeProtos.TimePackage();
    timeInfo.type = 3;
    // Elapsed time since onStart on the monotonic clock. userWaitingTime, by contrast, uses the
    // wall clock since creation.
    long timeCost = timeInfo.timeCost = SystemClock.elapsedRealtime() - startTimes.get(publish.id);

    // The params below read videoFileInfo fields, falling back to empty values when
    // buildFileInfo returns null.
    videoInfo.videoFileInfo = PublishLogHelper.buildFileInfo(publish);
    ContentProtos.VideoFileInfo fileInfo = videoInfo.videoFileInfo != null
        ? videoInfo.videoFileInfo : new ContentProtos.VideoFileInfo();
    ClickLogBuilder.newBuilder().setStatus(7).setAction(48).setName(publish.name)
        .setTimePackage(timeInfo).setTaskDetail(taskInfo).setContentPackage(videoInfo)
        .setParams(PublishLogHelper.toLogJsonDefault(publish)).log();

    // The success params combine the shared fields, the timing figures, the photo identity and the
    // measured file statistics. Each file statistic comes from the fallback VideoFileInfo when
    // buildFileInfo returned null.
    String params = PublishLogHelper.buildLogParamsDefault(publish)
        .toBuilder()
        .put("userRetryCount", publish.uploadState.retryCount + publish.uploadState.fallbackRetryCount)
        .put("userWaitingTime", t)
        .put("fileType", PublishLogHelper.getUploadTypeName(publish.uploadState))
        .put("pipelineStatistic", publish.uploadState.statistic)
        .put("pipelineStatus", publish.uploadState.status)
        .put("pipelineCloseReason", publish.uploadState.closeReason)
        .put("pipelineFailedThenFallback", publish.uploadState.fallbackUsed)
        .put("transcodeAndPublishVideoDuration", r)
        .put("identity", getUserId(publish))
        .put("timeCost", timeCost)
        .put("filePath", fileInfo.filePath)
        .put("codec", PublishConfig.getVideoEncodeConfig().mUse265Encode ? "HEVC" : "H264")
        .put("bitrate", fileInfo.bitrate)
        .put("duration", fileInfo.duration)
        .put("fileSize", fileInfo.fileSize)
        .put("videoWidth", fileInfo.videoWidth)
        .put("videoHeight", fileInfo.videoHeight)
        .build()
        .toString();

    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .status(7)
        .action("PUBLISH_PHOTO")
        .name(publish.name)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);

  }

  /**
   * Builds the same upload detail as onStart but with task status 2, and sends no content package.
   * Apart from the status value, this mirrors onCancel.
   */
  @Override
  public void onFailed(PublishTask publish) {
    TaskProtos.TaskDetailPackage taskInfo = new TaskProtos.TaskDetailPackage();
    TaskProtos.TaskStatus taskType = new TaskProtos.TaskStatus();
    taskType.status = 2;
    taskType.type = 2;
    taskInfo.taskStatus = taskType;

    taskInfo.uploadDetail = buildUploadInfo(publish);
    TimeProtos.TimePackage timeInfo = new TimeProtos.TimePackage();
    timeInfo.type = 3;
    long timeCost = timeInfo.timeCost = SystemClock.elapsedRealtime() - startTimes.get(publish.id);
    ClickLogBuilder.newBuilder().setStatus(8).setAction(48).setName(publish.name)
        .setTimePackage(timeInfo).setTaskDetail(taskInfo)
        .setParams(PublishLogHelper.toLogJsonDefault(publish)).log();

    String params = PublishLogHelper.buildLogParamsDefault(publish)
        .toBuilder()
        .put("userRetryCount", publish.uploadState.retryCount + publish.uploadState.fallbackRetryCount)
        .put("fileType", PublishLogHelper.getUploadTypeName(publish.uploadState))
        .put("pipelineStatistic", publish.uploadState.statistic)
        .put("pipelineStatus", publish.uploadState.status)
        .put("pipelineCloseReason", publish.uploadState.closeReason)
        .put("pipelineFailedThenFallback", publish.uploadState.fallbackUsed)
        .put("timeCost", timeCost)
        .build()
        .toString();

    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .status(8)
        .action("PUBLISH_PHOTO")
        .name(publish.name)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);

  }

  /**
   * Same structure as onFailed except for status 9. Any change to one should normally be copied to
   * the other.
   */
  @Override
  public void onCancel(PublishTask task) {
    TaskProtos.TaskDetailPackage taskInfo = new TaskProtos.TaskDetailPackage();
    TaskProtos.TaskStatus taskType = new TaskProtos.TaskStatus();
    taskType.status = 2;
    taskType.type = 2;
    taskInfo.taskStatus = taskType;

    taskInfo.uploadDetail = buildUploadInfo(task);
    TimeProtos.TimePackage timeInfo = new TimeProtos.TimePackage();
    timeInfo.type = 3;
    long timeCost = timeInfo.timeCost = SystemClock.elapsedRealtime() - startTimes.get(task.id);
    ClickLogBuilder.newBuilder().setStatus(9).setAction(48).setName(task.name)
        .setTimePackage(timeInfo).setTaskDetail(taskInfo)
        .setParams(PublishLogHelper.toLogJsonDefault(task)).log();

    String params = PublishLogHelper.buildLogParamsDefault(task)
        .toBuilder()
        .put("userRetryCount", task.uploadState.retryCount + task.uploadState.fallbackRetryCount)
        .put("fileType", PublishLogHelper.getUploadTypeName(task.uploadState))
        .put("pipelineStatistic", task.uploadState.statistic)
        .put("pipelineStatus", task.uploadState.status)
        .put("pipelineCloseReason", task.uploadState.closeReason)
        .put("pipelineFailedThenFallback", task.uploadState.fallbackUsed)
        .put("timeCost", timeCost)
        .build()
        .toString();

    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .status(9)
        .action("PUBLISH_PHOTO")
        .name(task.name)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);
  }

}
