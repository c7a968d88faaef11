/*
 * Logs per-stage timing of an upload as click logs, grouped by code: token parameters under 603,
 * chunks under 601, files under 602 and the session under 604. Each group has a type-7 entry and a
 * type-8 failure entry, and the chunk and file groups add type-9 progress entries. Each call
 * builds fresh UploadTokenParams or UploadFileParams plus an UploadStat and sends them through
 * ClickLogBuilder. Every elapsed time is the current time minus a caller-supplied timestamp, so
 * callers decide when each stage began. The chunk, file and session entries use uploadType 1, and
 * all entries except the session ones carry the task's encodeConfigId.
 */
package com.dalrario.kwik.publish.upload.stats;

import android.util.Log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.StringUtils;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.ContentPackage;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.UploadFileParams;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.UploadTokenParams;
import com.kuaishou.proto.log.stat.client.message.StatProto.UploadStat;

public final class UploadProgressLogger {
  /**
   * Two elapsed times come from two timestamps: the token params use uploadStart and the stat uses
   * time. For example, uploadStart 1000, time 3000 and a current time of 5000 give 4000 and 2000.
   */
  public static void logUploadStart(long uploadStart, long sessionToken, String route,
                                    String ip, UploadTask uploadTask, long time) {
    ContentPackage contentPackage = new ContentPackage();
    UploadTokenParams notLoginUploadParams = new UploadTokenParams();
    notLoginUploadParams.sessionToken = sessionToken;
    notLoginUploadParams.timeCost = (System.currentTimeMillis() - uploadStart);
    notLoginUploadParams.route = route;
    notLoginUploadParams.ip = ip;
    notLoginUploadParams.encodeConfigId = uploadTask.config.encodeConfigId;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = System.currentTimeMillis() - time;
    contentPackage.uploadTokenParams = notLoginUploadParams;

    ClickLogBuilder.newLog().setEventType(7)
        .setCode(603).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  /**
   * Here the roles are reversed relative to logUploadStart: the token params' timeCost comes from
   * time, and the stat's timeCost comes from uploadStart.
   */
  public static void logUploadFailure(long uploadStart, long sessionToken, long time,
                                      String route, String ip, Throwable throwable,
                                      UploadTask uploadTask) {
    // Only a RetrofitException is unwrapped, and only one level. cause decides errorCode, while
    // message still describes the outer throwable.
    Throwable cause = throwable instanceof RetrofitException ? throwable.getCause() : throwable;

    ContentPackage contentPackage = new ContentPackage();
    UploadTokenParams notLoginUploadParams = new UploadTokenParams();
    notLoginUploadParams.sessionToken = sessionToken;
    notLoginUploadParams.timeCost = System.currentTimeMillis() - time;
    notLoginUploadParams.route = route;
    notLoginUploadParams.ip = ip;
    notLoginUploadParams.encodeConfigId = uploadTask.config.encodeConfigId;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = (System.currentTimeMillis() - uploadStart);
    // throwable may be null; then message stays unset, cause is null as well, and because the
    // instanceof test fails, errorCode is 0.
    if (throwable != null) {
      uploadStatParams.message = throwable.getClass().getName() + ":"
          + Log.getStackTraceString(throwable);
    }
    uploadStatParams.errorCode = (cause instanceof KwaiException)
        ? ((KwaiException) (cause)).getErrorCode() : 0;
    contentPackage.uploadTokenParams = notLoginUploadParams;

    ClickLogBuilder.newLog().setEventType(8)
        .setCode(603).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  public static void logChunkStart(long timeStart, int uploadedChunk, int totalChunk,
                                   UploadTask uploadTask) {
    UploadFileParams uploadFileParams = new UploadFileParams();
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;
    // fileLength receives the uploadedChunk count argument here rather than a byte length, and
    // totalChunks receives the total count.
    uploadFileParams.fileLength = uploadedChunk;
    uploadFileParams.uploadType = 1;
    uploadFileParams.totalChunks = totalChunk;
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;

    ClickLogBuilder.newLog().setEventType(7)
        .setCode(601).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  public static void logChunkProgress(long timeStart, int uploadedChunks, int uploadingChunk,
                                      long serverOffset, float progress,
                                      UploadTask uploadTask) {
    UploadFileParams uploadFileParams = new UploadFileParams();
    ContentPackage contentPackage = new ContentPackage();
    // The float progress is truncated toward zero into uploadedSize, so 1536.9 becomes 1536.
    // fileLength holds the server offset, and totalChunks is filled from uploadingChunk.
    uploadFileParams.uploadedSize = (long) progress;
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = serverOffset;
    uploadFileParams.uploadType = 1;
    uploadFileParams.uploadedChunks = uploadedChunks;
    uploadFileParams.totalChunks = uploadingChunk;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;
    contentPackage.uploadFileParams = uploadFileParams;

    ClickLogBuilder.newLog().setEventType(9)
        .setCode(601).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();

  }

  public static void logChunkFailure(long timeStart, int uploadedChunks, int totalChunks,
                                     long serverOffset, float progress,
                                     UploadTask uploadTask, Throwable throwable) {
    UploadFileParams uploadFileParams = new UploadFileParams();
    ContentPackage contentPackage = new ContentPackage();
    uploadFileParams.uploadedSize = (long) progress;
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = serverOffset;
    uploadFileParams.uploadType = 1;
    uploadFileParams.uploadedChunks = uploadedChunks;
    uploadFileParams.totalChunks = totalChunks;

    UploadStat uploadStat = new UploadStat();
    uploadStat.timeCost = System.currentTimeMillis() - timeStart;
    contentPackage.uploadFileParams = uploadFileParams;
    // Only the message is set on failure; there is no unwrapping, and errorCode keeps its default.
    if (throwable != null) {
      String errorMsg = throwable.getClass().getName() + ":" + Log.getStackTraceString(throwable);
      uploadStat.message = errorMsg;
    }

    ClickLogBuilder.newLog().setEventType(8)
        .setCode(601).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStat)
        .log();
  }

  public static void logFileFailure(String host, String url, long serverOffset,
                                    float progress, long timeStart,
                                    UploadTask uploadTask, Throwable throwable) {
    // throwable must not be null, because getClass is called first. For a KwaiException the
    // message is rebuilt as code, space, message and stack trace without the class-name prefix.
    // For a RetrofitException the generic message is kept, and only its cause decides errorCode.
    String errorMsg = throwable.getClass().getName() + ":" + Log.getStackTraceString(throwable);
    Throwable cause = throwable;
    if (throwable instanceof RetrofitException) {
      cause = throwable.getCause();
    } else if (throwable instanceof KwaiException) {
      KwaiException kwaiException = (KwaiException) throwable;
      errorMsg = kwaiException.getErrorCode() + " " + kwaiException.getMessage()
          + Log.getStackTraceString(kwaiException);
    }

    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.uploadedSize = (long) progress;
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = serverOffset;
    uploadFileParams.uploadType = 1;
    uploadFileParams.host = host;
    uploadFileParams.url = url;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.resultType = 3;
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;
    uploadStatParams.message = StringUtils.emptyIfNull(errorMsg);
    uploadStatParams.errorCode = (cause instanceof KwaiException)
        ? ((KwaiException) (cause)).getErrorCode() : 0;

    ContentPackage uploadContentPackage = new ContentPackage();
    uploadContentPackage.uploadFileParams = uploadFileParams;

    ClickLogBuilder.newLog().setEventType(8)
        .setCode(602).setKey(uploadTask.key)
        .setContentPackage(uploadContentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  public static void logFileProgress(String server, String url, long serverOffset,
                                     float progress, long timeStart, UploadTask uploadTask) {
    UploadFileParams uploadFileParams = new UploadFileParams();
    // Fields map the same way as in logFileFailure: truncated progress into uploadedSize and the
    // server offset into fileLength.
    uploadFileParams.uploadedSize = (long) progress;
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = serverOffset;
    uploadFileParams.uploadType = 1;
    uploadFileParams.host = server;
    uploadFileParams.url = url;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;

    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;

    ClickLogBuilder.newLog().setEventType(9).setCode(602).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  public static void logFileStart(String file, String address, long estimatedSize,
                                  long timeStart, UploadTask uploadTask) {
    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    // fileLength holds the caller's estimated size, url holds the file argument and host holds the
    // address.
    uploadFileParams.fileLength = estimatedSize;
    uploadFileParams.uploadType = 1;
    uploadFileParams.host = address;
    uploadFileParams.url = file;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;

    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;

    ClickLogBuilder.newLog().setEventType(7)
        .setCode(602).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  /**
   * This method takes a bare task key instead of an UploadTask, so it sets no encodeConfigId and
   * no file length.
   */
  public static void logSessionStart(String file, String address, long timeStart, String taskKey) {
    UploadStat uploadStatParams = new UploadStat();

    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.uploadType = 1;
    uploadFileParams.url = file;
    uploadFileParams.host = address;

    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;

    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;

    ClickLogBuilder.newLog().setEventType(7)
        .setCode(604).setKey(taskKey)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  /**
   * The parameter order (address, file) is the reverse of logSessionStart's (file, address), but
   * both map file to url and address to host.
   */
  public static void logSessionFailure(String address, String file, long timeStart, UploadTask uploadTask) {
    UploadStat uploadStatParams = new UploadStat();
    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.uploadType = 1;
    uploadFileParams.url = file;
    uploadFileParams.host = address;
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;

    ClickLogBuilder.newLog().setEventType(8)
        .setCode(604).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }
}
