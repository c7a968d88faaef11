/*
 * Reports each stage of a pipeline upload twice: once as a click log built from ContentPackage and
 * UploadStat protos through ClickLogBuilder, and once as a Kanas event whose params string comes
 * from LogBuilder. There are four static entry points: the upload-key request succeeding, the same
 * request failing, the whole task finishing, and a single file upload attempt. Each call builds
 * its own objects, so no state is shared and no call order is required. The click log and the
 * Kanas event of one call use the same key, either the key passed in or uploadTask.key. Callers
 * supply elapsed time, except logPublishPipeline, which measures it from uploadTask.startTime.
 */
package com.dalrario.kwik.publish.upload.stats;

import android.util.Log;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.publish.PublishLogHelper;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.model.UploadGateway;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThrowableUtils;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.ContentPackage;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.UploadFileParams;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.UploadRequestInfo;
import com.kuaishou.proto.log.stat.client.message.StatProto.UploadStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

import okhttp3.Request;

/**
 * Holds only static methods; every call allocates fresh proto and builder objects and keeps
 * nothing between calls.
 */
public final class PipelineUploadLogger {

  /**
   * 请求上传Key接口成功的日志
   * @param request 请求
   * @param timeUsed 接口耗时
   * @param key  sessionId
   */
  public static void logRequestSuccess(Request request, UploadGateway gateway, long timeUsed, String key,
                                       boolean isPipelineEnable) {
    // The host comes from the request URL, so requestInfo.host in the click log and the Kanas
    // "host" param always hold the same value.
    String host = request.url().host();

    ContentPackage contentPackage = new ContentPackage();
    UploadRequestInfo requestInfo = new UploadRequestInfo();
    requestInfo.host = host;
    requestInfo.fileKey = gateway.fileKey;

    // With no servers the array is left unset rather than empty. The Kanas params still serialize
    // gateway.gatewayServer with Gson, which writes "null" for a null list.
    if (!CollectionUtils.isEmpty(gateway.gatewayServer)) {
      // The array is sized to the list so that index i maps one-to-one; for example, two gateway
      // servers become servers[0] and servers[1] in list order.
      requestInfo.servers = new UploadRequestInfo.ServerAddress[gateway.gatewayServer.size()];
      for (int i = 0, size = gateway.gatewayServer.size(); i < size; i++) {
        UploadGateway.GatewayServer gatewayServer = gateway.gatewayServer.get(i);
        UploadRequestInfo.ServerAddress
            apiServerAddress = new UploadRequestInfo.ServerAddress();
        apiServerAddress.host = gatewayServer.host;
        apiServerAddress.port = gatewayServer.port;
        apiServerAddress.protocol = gatewayServer.protocol;
        requestInfo.servers[i] = apiServerAddress;
      }
    }

    UploadFileParams uploadFileParams = new UploadFileParams();
    // uploadType here depends only on isPipelineEnable: 3 when it is enabled and 4 otherwise.
    // logRequestFailure uses the same mapping.
    uploadFileParams.uploadType = isPipelineEnable ? 3 : 4;
    uploadFileParams.uploadMode = 1;
    contentPackage.requestInfo = requestInfo;
    contentPackage.uploadFileParams = uploadFileParams;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = timeUsed;

    // The success path logs event type 7 under code 614. logRequestFailure uses the same code with
    // type 8, so the two click logs differ by event type.
    ClickLogBuilder.newLog().setKey(key)
        .setEventType(7).setCode(614)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();

    // The Kanas params repeat the click-log content as flat key/values. server_info is the Gson
    // JSON of the whole gateway list, not of the proto array built above.
    String params = LogBuilder.create().put("host", host)
        .put("file_key", gateway.fileKey)
        .put("server_info", JsonHelper.GSON.toJson(gateway.gatewayServer))
        .put("uploadMode", 1)
        .put("timeCost", timeUsed)
        .build().toString();
    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .action("REQUEST_PIPELINE_UPLOAD_KEY")
        .key(key)
        .params(params)
        .build();

    Kanas.get().addEvent(eventBuilder);
  }

  public static void logRequestFailure(Request request, Throwable throwable, long timeUsed,
                                       String key, boolean isPipelineEnable) {
    String host = request.url().host();

    ContentPackage contentPackage = new ContentPackage();
    UploadRequestInfo requestInfo = new UploadRequestInfo();
    requestInfo.host = host;
    contentPackage.requestInfo = requestInfo;

    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.uploadMode = 1;
    uploadFileParams.uploadType = isPipelineEnable ? 3 : 4;
    contentPackage.uploadFileParams = uploadFileParams;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = timeUsed;

    // The throwable is unwrapped before it is classified. A KwaiException cause supplies both
    // errorCode and its message, with a null message becoming "". Any other cause leaves errorCode
    // at its default and stores the stack trace of the original, still-wrapped throwable. When
    // unwrap yields null, message stays unset.
    Throwable cause = ThrowableUtils.unwrap(throwable);
    if (cause != null) {
      if (cause instanceof KwaiException) {
        KwaiException kwaiException = (KwaiException) cause;
        uploadStatParams.errorCode = kwaiException.getErrorCode();
        uploadStatParams.message = StringUtils.emptyIfNull(kwaiException.getMessage());
      } else {
        uploadStatParams.message = Log.getStackTraceString(throwable);
      }
    }

    ClickLogBuilder.newLog().setKey(key)
        .setEventType(8).setCode(614)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();

    // Success and failure share the action REQUEST_PIPELINE_UPLOAD_KEY and are told apart only by
    // their params: the failure params add "message" and omit file_key and server_info.
    String params = LogBuilder.create().put("host", host)
        .put("uploadMode", 1)
        .put("timeCost", timeUsed)
        .put("message", uploadStatParams.message)
        .build().toString();
    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .action("REQUEST_PIPELINE_UPLOAD_KEY")
        .key(key)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);
  }

  /**
   * 上传Task 完成后的日志
   * @param uploadTask 上传task
   */
  public static void logPublishPipeline(UploadTask uploadTask, boolean isSuccess) {
    long fileLength = uploadTask.config.mediaInfo.fileSize;
    long fileDuration = uploadTask.config.mediaInfo.duration;

    ContentPackage contentPackage = new ContentPackage();

    UploadFileParams uploadFileParams = new UploadFileParams();

    // uploadType follows isSuccess, while the event type below follows closeReason. The two are
    // computed independently: isSuccess true with a non-succeeded close reason gives uploadType 3
    // with event type 8.
    uploadFileParams.uploadType = (isSuccess) ? 3 : 4;
    uploadFileParams.fileLength = fileLength;
    uploadFileParams.videoDuration = fileDuration;
    uploadFileParams.pipelineStatistic = StringUtils.emptyIfNull(uploadTask.statistic);
    uploadFileParams.pipelineStatus = uploadTask.state;
    // closeReason may be null; then the proto closeReason, message and errorCode keep their
    // defaults, and the Kanas reason stays "".
    if (uploadTask.closeReason != null) {
      uploadFileParams.closeReason = uploadTask.closeReason.value();
    }
    uploadFileParams.uploadMode = 1;
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    contentPackage.uploadFileParams = uploadFileParams;

    // Elapsed time is measured here rather than passed in; for example, startTime 1000 and a
    // current time of 4500 give timeCost 3500.
    long timeOSed = System.currentTimeMillis() - uploadTask.startTime;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = timeOSed;

    int event;
    String reason = "";
    // A null closeReason does not equal the succeeded constant, so it falls into event 8.
    if (uploadTask.closeReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
      event = 7;
    } else {
      event = 8;
    }
    if (uploadTask.closeReason != null) {
      reason = uploadTask.closeReason.toString();
      uploadStatParams.message = reason;
      uploadStatParams.errorCode = uploadTask.closeReason.value();
    }

    ClickLogBuilder.newLog().setEventType(event)
        .setKey(uploadTask.key).setCode(615)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();

    // fileType follows isSuccess ("PIPELINE" or "RICKON"), matching uploadType 3 or 4 in the click
    // log. pipelineStatistic passes the raw statistic here, which may be null, whereas the proto
    // field above got "" in that case.
    String params = LogBuilder.create().put("fileType", isSuccess ? "PIPELINE" : "RICKON")
        .put("fileLength", fileLength)
        .put("videoDuration", fileDuration)
        .put("pipelineStatistic", uploadTask.statistic)
        .put("pipelineStatus", uploadTask.state)
        .put("pipelineCloseReason", reason)
        .put("sessionId", uploadTask.key)
        .put("uploadMode", 1)
        .put("encodeConfigId", Long.valueOf(uploadTask.config.encodeConfigId))
        .put("timeCost", timeOSed)
        .put("message", reason)
        .put("code", uploadStatParams.errorCode)
        .build().toString();
    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .action("UPLOAD_PIPELINE_PAYLOAD")
        .key(uploadTask.key)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);
  }

  /**
   * 上传文件的日志
   * @param uploadTask 上传Task
   * @param server 服务地址
   * @param timeUsed 耗时
   * @param isSuccess 是否成功
   * @param throwable 错误信息
   */
  public static void logPipelineUpload(UploadTask uploadTask, String server,
                                       long timeUsed, boolean isSuccess, Throwable throwable) {
    ContentPackage contentPackage = new ContentPackage();

    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.host = server;
    uploadFileParams.uploadMode = 1;
    // Unlike the other three methods, uploadType is derived from the task by PublishLogHelper
    // rather than from a boolean.
    uploadFileParams.uploadType = PublishLogHelper.getUploadTypeCode(uploadTask);

    contentPackage.uploadFileParams = uploadFileParams;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = timeUsed;

    // Errors are classified the same way as in logRequestFailure: unwrapped KwaiException fields,
    // otherwise the outer throwable's stack trace, otherwise nothing.
    Throwable cause = ThrowableUtils.unwrap(throwable);
    if (cause != null) {
      if (cause instanceof KwaiException) {
        KwaiException kwaiException = (KwaiException) cause;
        uploadStatParams.errorCode = kwaiException.getErrorCode();
        uploadStatParams.message = StringUtils.emptyIfNull(kwaiException.getMessage());
      } else {
        uploadStatParams.message = Log.getStackTraceString(throwable);
      }
    }

    // The event type is 7 or 8, chosen by isSuccess alone, under code 616. A throwable passed with
    // isSuccess true still has its message recorded under type 7.
    ClickLogBuilder.newLog().setEventType(isSuccess ? 7 : 8).setKey(uploadTask.key)
        .setCode(616)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();

    // "success" and "code" appear only in this method's params; "code" is the errorCode set above,
    // or its default when there was no KwaiException.
    String params = LogBuilder.create().put("host", server)
        .put("uploadMode", 1)
        .put("timeCost", timeUsed)
        .put("success", isSuccess)
        .put("message", uploadStatParams.message)
        .put("code", uploadStatParams.errorCode)
        .build().toString();
    EventBuilder eventBuilder = EventBuilder.newBuilder()
        .action("PUBLISH_PIPELINE_FILE")
        .key(uploadTask.key)
        .params(params)
        .build();
    Kanas.get().addEvent(eventBuilder);
  }
}
