/*
 * Listens to publish lifecycle callbacks and, for start, failure, success and cancel, writes one
 * click log and one "VIDEO_UPLOAD" event about the task's upload. Each callback only submits work
 * to a background pool. The report methods read file length, retry counts, pipeline fields and
 * durations from the upload state and fill both records with the same values. The static
 * startTimes map ties the callbacks together: the start report stores a monotonic timestamp per
 * task id, which later reports turn into a time cost. The success report also deletes the uploaded
 * file.
 */
package com.dalrario.kwik.publish.upload;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.network.error.NetworkErrorUtils;
import com.dalrario.kwik.publish.PublishLogHelper;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.file.FileUtils;
import com.kuaishou.client.log.content.packages.proto.ClientContent;
import com.kuaishou.client.log.stat.packages.proto.ClientStat;
import com.kuaishou.client.log.task.event.packages.proto.ClientTaskDetail;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public final class UploadStatsReporter implements PublishManager.PublishListener {
   /**
    * Keyed by upload task id, with values from SystemClock.elapsedRealtime, which wall-clock
    * changes do not affect. It is static, so it is shared by every instance, and only
    * reportSuccess writes to it.
    */
   private static final Map<Long, Long> startTimes = new ConcurrentHashMap<>();

   @Override
   public void onStart(final PublishTask publishTask) {
      // File reads and log building run on the background pool rather than on the thread that
      // delivered the callback.
      ThreadPools.background.submit(new Runnable() {
         public void run() {
            UploadStatsReporter.reportSuccess(publishTask);
         }
      });
   }

   /**
    * Runs for onStart. It stores the start time the other reports depend on, then logs status 1
    * with a progress-based completed length and no host, ip or time cost.
    */
   private static void reportSuccess(PublishTask publishTask) {
      UploadTask up = publishTask.uploadState;
      startTimes.put(up.taskId, SystemClock.elapsedRealtime());
      File file = new File(up.config.filePath);
      // File.length returns 0 for a missing file, so a missing file reports 0 bytes and 0
      // completed.
      long fileLength = file.length();
      ClientTaskDetail.UploadDetailPackage detail = new ClientTaskDetail.UploadDetailPackage();
      // User and fallback retries are summed, e.g. 2 and 1 report 3.
      detail.retryCount = up.retryCount + up.fallbackRetryCount;
      detail.encodeConfigId = up.config.encodeConfigId;
      detail.fileLength = fileLength;
      // Bytes sent are estimated from the progress fraction: 10,000,000 bytes at 0.25 gives
      // 2,500,000, and the cast truncates any fraction toward zero.
      detail.completedLength = (long)((float)fileLength * up.progress);
      detail.fileType = PublishLogHelper.getUploadTypeCode(up);
      detail.pipelineStatistic = StringUtils.emptyIfNull(publishTask.uploadState.statistic);
      detail.pipelineStatus = (int)publishTask.uploadState.status;
      if (publishTask.uploadState.closeReason != null) {
         detail.pipelineCloseReason = publishTask.uploadState.closeReason.value();
      }

      // Wall-clock milliseconds since the publish task was created.
      long waitingTime = System.currentTimeMillis() - publishTask.createdAt;
      detail.userWaitingTime = waitingTime;
      long coverDuration = 0L;
      // Cover time is counted only when a cover step exists; otherwise only the upload span is
      // used.
      if (publishTask.coverState != null) {
         coverDuration = 0L + (publishTask.coverState.endTime - publishTask.coverState.startTime);
      }

      // Cover span plus upload span, e.g. cover 2,000 ms and upload 30,000 ms give 32,000 ms.
      long duration = coverDuration + (publishTask.uploadState.endTime - publishTask.uploadState.startTime);
      detail.transcodeAndPublishVideoDuration = duration;
      detail.pipelineFailedThenFallback = publishTask.uploadState.fallbackUsed;
      // The same key goes into the event params. It is built from the file's modification time,
      // the user id suffix and the file name.
      detail.postId = UploadFileKeys.fileKey(up);
      ClientStat.ResultPackage result = new ClientStat.ResultPackage();
      result.type = 3;
      ClientTaskDetail.TaskDetailPackage taskDetail = new ClientTaskDetail.TaskDetailPackage();
      taskDetail.uploadDetailPackage = detail;
      // The click log carries the structured packages, and the event below repeats the same values
      // as named params.
      ClickLogBuilder.newBuilder().status(1).type(1).name(publishTask.name).taskDetailPackage(taskDetail).resultPackage(result).params(PublishLogHelper.toLogJsonDefault(publishTask)).log();
      // Starts from a fresh LogBuilder, while the other reports start from the publish task's
      // default params.
      String params = LogBuilder.create().put("userRetryCount", Integer.valueOf(up.retryCount + up.fallbackRetryCount)).put("encodeConfigId", Long.valueOf(up.config.encodeConfigId)).put("fileLength", Long.valueOf(fileLength)).put("completedLength", Long.valueOf((long)((float)fileLength * up.progress))).put("fileType", PublishLogHelper.getUploadTypeName(up)).put("pipelineStatistic", publishTask.uploadState.statistic).put("pipelineStatus", Long.valueOf(publishTask.uploadState.status)).put("pipelineCloseReason", publishTask.uploadState.closeReason).put("userWaitingTime", Long.valueOf(waitingTime)).put("transcodeAndPublishVideoDuration", Long.valueOf(duration)).put("pipelineFailedThenFallback", Boolean.valueOf(publishTask.uploadState.fallbackUsed)).put("postId", UploadFileKeys.fileKey(up)).build().toString();
      EventBuilder event = EventBuilder.newBuilder().status(1).action("VIDEO_UPLOAD").name(publishTask.name).params(params).build();
      Kanas.get().addEvent(event);
   }

   @Override
   public void onFailed(final PublishTask publishTask) {
      ThreadPools.background.submit(new Runnable() {
         public void run() {
            UploadStatsReporter.reportFailure(publishTask);
         }
      });
   }

   private static void reportFailure(PublishTask publishTask) {
      Throwable error = publishTask.error;
      UploadTask up = publishTask.uploadState;
      // Host and ip are taken from the error itself and go into both the detail package and the
      // event.
      String ip = NetworkErrorUtils.getIp(error);
      String host = NetworkErrorUtils.getHost(error);
      // Log.getStackTraceString can return an empty string, for example when an
      // UnknownHostException is in the chain. In that case the cause's message is used, or "" when
      // there is no cause.
      String message = Log.getStackTraceString(error);
      if (TextUtils.isEmpty(message)) {
         if (error.getCause() != null) {
            message = error.getCause().getMessage();
         } else {
            message = "";
         }
      }

      // The class name is prefixed, e.g. "java.io.IOException:" followed by the trace.
      message = error.getClass().getName() + ":" + message;
      File file = new File(up.config.filePath);
      long fileLength = file.length();
      // Kept as a float because the event params carry this unrounded value, while the detail
      // package gets the truncated long.
      float completedLength = (float)fileLength * up.progress;
      // A RetrofitException's text is replaced by its cause's message, which drops the class
      // prefix. A KwaiException keeps the prefix and gains its error code in front, e.g. code 123
      // gives "123 " followed by the prefixed text.
      if (error instanceof RetrofitException) {
         message = error.getCause().getMessage();
      } else if (error instanceof KwaiException) {
         message = ((KwaiException)error).getErrorCode() + " " + message;
      }

      ClientTaskDetail.UploadDetailPackage detail = new ClientTaskDetail.UploadDetailPackage();
      detail.retryCount = up.retryCount + up.fallbackRetryCount;
      detail.completedLength = (long)completedLength;
      detail.encodeConfigId = up.config.encodeConfigId;
      detail.fileLength = fileLength;
      detail.host = host;
      detail.fileType = PublishLogHelper.getUploadTypeCode(up);
      detail.pipelineStatistic = StringUtils.emptyIfNull(publishTask.uploadState.statistic);
      detail.pipelineStatus = (int)publishTask.uploadState.status;
      if (publishTask.uploadState.closeReason != null) {
         detail.pipelineCloseReason = publishTask.uploadState.closeReason.value();
      }

      long waitingTime = System.currentTimeMillis() - publishTask.createdAt;
      detail.userWaitingTime = waitingTime;
      long coverDuration = 0L;
      if (publishTask.coverState != null) {
         coverDuration = 0L + (publishTask.coverState.endTime - publishTask.coverState.startTime);
      }

      long duration = coverDuration + (publishTask.uploadState.endTime - publishTask.uploadState.startTime);
      detail.transcodeAndPublishVideoDuration = duration;
      detail.pipelineFailedThenFallback = publishTask.uploadState.fallbackUsed;
      detail.ip = ip;
      detail.postId = UploadFileKeys.fileKey(up);
      ClientStat.ResultPackage result = new ClientStat.ResultPackage();
      result.type = 3;
      // Measured on the same monotonic clock as the stored start, e.g. a stored 50,000 and now
      // 80,000 give 30,000 ms.
      long now = SystemClock.elapsedRealtime();
      Long startTime = startTimes.get(up.taskId);
      // Uses the start time stored by reportSuccess for this taskId; 0 when none is stored yet.
      long timeCost = startTime != null ? now - startTime : 0L;
      result.timeCost = timeCost;
      result.message = StringUtils.emptyIfNull(message);
      int code;
      // Only KwaiException supplies a numeric code; every other error reports 0.
      if (error instanceof KwaiException) {
         code = ((KwaiException)error).getErrorCode();
      } else {
         code = 0;
      }
      result.code = code;

      ClientTaskDetail.TaskDetailPackage taskDetail = new ClientTaskDetail.TaskDetailPackage();
      taskDetail.uploadDetailPackage = detail;
      // Status 8 marks the failure report. Its params add host, time cost, message and code to the
      // publish task's defaults.
      ClickLogBuilder.newBuilder().status(8).type(1).name(publishTask.name).taskDetailPackage(taskDetail).resultPackage(result).params(PublishLogHelper.toLogJsonDefault(publishTask)).log();
      String params = PublishLogHelper.buildLogParamsDefault(publishTask).toBuilder().put("userRetryCount", Integer.valueOf(up.retryCount + up.fallbackRetryCount)).put("completedLength", Float.valueOf(completedLength)).put("encodeConfigId", Long.valueOf(up.config.encodeConfigId)).put("fileLength", Long.valueOf(fileLength)).put("host", host).put("fileType", PublishLogHelper.getUploadTypeName(up)).put("pipelineStatistic", publishTask.uploadState.statistic).put("pipelineStatus", Long.valueOf(publishTask.uploadState.status)).put("pipelineCloseReason", publishTask.uploadState.closeReason).put("userWaitingTime", Long.valueOf(waitingTime)).put("transcodeAndPublishVideoDuration", Long.valueOf(duration)).put("pipelineFailedThenFallback", Boolean.valueOf(publishTask.uploadState.fallbackUsed)).put("postId", UploadFileKeys.fileKey(up)).put("timeCost", Long.valueOf(timeCost)).put("message", message).put("code", Integer.valueOf(code)).build().toString();
      EventBuilder event = EventBuilder.newBuilder().status(8).action("VIDEO_UPLOAD").name(publishTask.name).params(params).build();
      Kanas.get().addEvent(event);
   }

   @Override
   public void onSuccess(final PublishTask publishTask) {
      ThreadPools.background.submit(new Runnable() {
         public void run() {
            UploadStatsReporter.reportCompletedWithHost(publishTask);
         }
      });
   }

   /**
    * Runs for onSuccess and needs up.response to be set; the upload worker stores it before
    * mapping the reply. Host and ip come from the URL of the request that produced that response,
    * and no completed length is set on this path.
    */
   private static void reportCompletedWithHost(PublishTask publishTask) {
      UploadTask up = publishTask.uploadState;
      HttpUrl url = up.response.raw().request().url();
      String host = url.host();
      String ip = UrlUtils.getIpAddress(url.toString());
      File file = new File(up.config.filePath);
      long fileLength = file.length();
      ClientTaskDetail.UploadDetailPackage detail = new ClientTaskDetail.UploadDetailPackage();
      detail.retryCount = up.retryCount + up.fallbackRetryCount;
      detail.encodeConfigId = up.config.encodeConfigId;
      detail.fileLength = fileLength;
      detail.host = host;
      detail.ip = ip;
      detail.fileType = PublishLogHelper.getUploadTypeCode(up);
      detail.pipelineStatistic = StringUtils.emptyIfNull(publishTask.uploadState.statistic);
      detail.pipelineStatus = (int)publishTask.uploadState.status;
      if (publishTask.uploadState.closeReason != null) {
         detail.pipelineCloseReason = publishTask.uploadState.closeReason.value();
      }

      long waitingTime = System.currentTimeMillis() - publishTask.createdAt;
      detail.userWaitingTime = waitingTime;
      long coverDuration = 0L;
      if (publishTask.coverState != null) {
         coverDuration = 0L + (publishTask.coverState.endTime - publishTask.coverState.startTime);
      }

      long duration = coverDuration + (publishTask.uploadState.endTime - publishTask.uploadState.startTime);
      detail.transcodeAndPublishVideoDuration = duration;
      detail.pipelineFailedThenFallback = publishTask.uploadState.fallbackUsed;
      detail.postId = UploadFileKeys.fileKey(up);
      ClientStat.ResultPackage result = new ClientStat.ResultPackage();
      result.type = 3;
      long now = SystemClock.elapsedRealtime();
      Long startTime = startTimes.get(up.taskId);
      long timeCost = startTime != null ? now - startTime : 0L;
      result.timeCost = timeCost;
      ClientContent.ContentPackage content = new ClientContent.ContentPackage();
      ClientContent.IdentityPackage identityPackage = new ClientContent.IdentityPackage();
      identityPackage.type = 1;
      String identity;
      // The photo id from the upload result, or "" when there is no result or no id.
      if (up.result != null) {
         identity = StringUtils.emptyIfNull(up.result.photoId);
      } else {
         identity = "";
      }

      identityPackage.identity = identity;
      content.identityPackage = identityPackage;
      ClientTaskDetail.TaskDetailPackage taskDetail = new ClientTaskDetail.TaskDetailPackage();
      taskDetail.uploadDetailPackage = detail;
      // Status 7 marks the success report, the only one that carries a content package.
      ClickLogBuilder.newBuilder().status(7).type(1).name(publishTask.name).taskDetailPackage(taskDetail).resultPackage(result).contentPackage(content).params(PublishLogHelper.toLogJsonDefault(publishTask)).log();
      String params = PublishLogHelper.buildLogParamsDefault(publishTask).toBuilder()
            .put("userRetryCount", Integer.valueOf(up.retryCount + up.fallbackRetryCount))
            .put("encodeConfigId", Long.valueOf(up.config.encodeConfigId))
            .put("fileLength", Long.valueOf(fileLength))
            .put("host", host)
            .put("ip", ip)
            .put("fileType", PublishLogHelper.getUploadTypeName(up))
            .put("pipelineStatistic", publishTask.uploadState.statistic)
            .put("pipelineStatus", Long.valueOf(publishTask.uploadState.status))
            .put("pipelineCloseReason", publishTask.uploadState.closeReason)
            .put("userWaitingTime", Long.valueOf(waitingTime))
            .put("transcodeAndPublishVideoDuration", Long.valueOf(duration))
            .put("pipelineFailedThenFallback", Boolean.valueOf(publishTask.uploadState.fallbackUsed))
            .put("postId", UploadFileKeys.fileKey(up))
            .put("timeCost", Long.valueOf(timeCost))
            .put("identity", identity)
            .build().toString();
      EventBuilder event = EventBuilder.newBuilder().status(7).action("VIDEO_UPLOAD").name(publishTask.name).params(params).build();
      Kanas.get().addEvent(event);
      // Once both records are handed off, the uploaded file is deleted. Files.delete throws
      // NoSuchFileException if the file vanished after the exists check, and that exception, like
      // any other IOException here, is only printed.
      File uploadedFile = new File(up.config.filePath);
      if (uploadedFile.exists()) {
         try {
            java.nio.file.Files.delete(uploadedFile.toPath());
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public void onCancel(final PublishTask publishTask) {
      ThreadPools.background.submit(new Runnable() {
         public void run() {
            UploadStatsReporter.reportCancelled(publishTask);
         }
      });
   }

   /**
    * Runs for onCancel. It has the start report's fields plus a time cost, read from up, which is
    * the same object as publishTask.uploadState.
    */
   private static void reportCancelled(PublishTask publishTask) {
      UploadTask up = publishTask.uploadState;
      long fileLength = (new File(up.config.filePath)).length();
      ClientTaskDetail.UploadDetailPackage detail = new ClientTaskDetail.UploadDetailPackage();
      detail.retryCount = up.retryCount + up.fallbackRetryCount;
      detail.encodeConfigId = up.config.encodeConfigId;
      detail.fileLength = fileLength;
      detail.completedLength = (long)((float)fileLength * up.progress);
      detail.fileType = PublishLogHelper.getUploadTypeCode(up);
      detail.pipelineStatistic = StringUtils.emptyIfNull(up.statistic);
      detail.pipelineStatus = (int)up.status;
      if (up.closeReason != null) {
         detail.pipelineCloseReason = up.closeReason.value();
      }

      long waitingTime = System.currentTimeMillis() - publishTask.createdAt;
      detail.userWaitingTime = waitingTime;
      long coverDuration = 0L;
      if (publishTask.coverState != null) {
         coverDuration = 0L + (publishTask.coverState.endTime - publishTask.coverState.startTime);
      }

      long duration = coverDuration + (up.endTime - up.startTime);
      detail.transcodeAndPublishVideoDuration = duration;
      detail.pipelineFailedThenFallback = up.fallbackUsed;
      detail.postId = UploadFileKeys.fileKey(up);
      ClientStat.ResultPackage result = new ClientStat.ResultPackage();
      result.type = 3;
      long now = SystemClock.elapsedRealtime();
      Long startTime = startTimes.get(up.taskId);
      long timeCost = startTime != null ? now - startTime : 0L;
      result.timeCost = timeCost;
      ClientTaskDetail.TaskDetailPackage taskDetail = new ClientTaskDetail.TaskDetailPackage();
      taskDetail.uploadDetailPackage = detail;
      // Status 9 marks the cancel report; this path has no message, code, host or ip.
      ClickLogBuilder.newBuilder().status(9).type(1).name(publishTask.name).taskDetailPackage(taskDetail).resultPackage(result).params(PublishLogHelper.toLogJsonDefault(publishTask)).log();
      String params = PublishLogHelper.buildLogParamsDefault(publishTask).toBuilder().put("userRetryCount", Integer.valueOf(up.retryCount + up.fallbackRetryCount)).put("encodeConfigId", Long.valueOf(up.config.encodeConfigId)).put("fileLength", Long.valueOf(fileLength)).put("completedLength", Long.valueOf((long)((float)fileLength * up.progress))).put("fileType", PublishLogHelper.getUploadTypeName(up)).put("pipelineStatistic", up.statistic).put("pipelineStatus", Long.valueOf(up.status)).put("pipelineCloseReason", up.closeReason).put("userWaitingTime", Long.valueOf(waitingTime)).put("transcodeAndPublishVideoDuration", Long.valueOf(duration)).put("pipelineFailedThenFallback", Boolean.valueOf(up.fallbackUsed)).put("postId", UploadFileKeys.fileKey(up)).put("timeCost", Long.valueOf(timeCost)).build().toString();
      EventBuilder event = EventBuilder.newBuilder().status(9).action("VIDEO_UPLOAD").name(publishTask.name).params(params).build();
      Kanas.get().addEvent(event);
   }
}
