/*
 * Logs the start, success and failure of a whole-file upload as click logs under code 605, always
 * with uploadType 2 and resultType 3. Each method re-reads the size of the file at
 * uploadTask.config.filePath and uses 0 when the path is empty or the file is absent, so the
 * recorded length is whatever is on disk at call time. The start log carries only size and encode
 * config. The success log adds host, url, elapsed time and the task result's message. The failure
 * log adds elapsed time, an estimated uploaded size and error details.
 */
package com.dalrario.kwik.publish.upload.stats;

import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.StringUtils;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.ContentPackage;
import com.kuaishou.proto.log.content.client.message.nano.ContentProto.UploadFileParams;
import com.kuaishou.proto.log.event.client.message.EventProto.ExtraPackage;
import com.kuaishou.proto.log.event.client.message.EventProto.UploadServerInfo;
import com.kuaishou.proto.log.stat.client.message.StatProto.UploadStat;

import java.io.File;

public final class PublishUploadLogger {
  public static void logStart(UploadTask uploadTask) {
    long fileSize = 0;
    // The size stays 0 when the path is empty or the file does not exist; the same check is
    // repeated in logSuccess and logFailure.
    if (!TextUtils.isEmpty(uploadTask.config.filePath) && new File(uploadTask.config.filePath).exists()) {
      fileSize = new File(uploadTask.config.filePath).length();
    }
    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = fileSize;
    uploadFileParams.uploadType = 2;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.resultType = 3;

    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;

    // Event type 1 marks the start; no elapsed time is recorded because no start timestamp is
    // taken here.
    ClickLogBuilder.newLog().setEventType(1)
        .setCode(605).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .log();
  }

  public static void logSuccess(String host, String url, long timeStart, UploadTask uploadTask) {
    long fileSize = 0;
    if (!TextUtils.isEmpty(uploadTask.config.filePath) && new File(uploadTask.config.filePath).exists()) {
      fileSize = new File(uploadTask.config.filePath).length();
    }

    UploadFileParams uploadFileParams = new UploadFileParams();
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = fileSize;
    uploadFileParams.host = host;
    uploadFileParams.url = url;
    uploadFileParams.uploadType = 2;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.resultType = 3;
    // timeStart is a caller-supplied millisecond timestamp, and timeCost is the current time minus
    // it.
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;

    ExtraPackage middleParams = new ExtraPackage();
    UploadServerInfo triedServers = new UploadServerInfo();
    triedServers.type = 1;
    // detail falls back to "" when there is no result or its message is null, so the field never
    // holds null.
    triedServers.detail = uploadTask.result != null
        ? StringUtils.emptyIfNull(uploadTask.result.message) : "";
    middleParams.serverInfo = triedServers;

    ContentPackage contentPackage = new ContentPackage();
    contentPackage.uploadFileParams = uploadFileParams;

    // Only the success log attaches the ExtraPackage carrying the server info.
    ClickLogBuilder.newLog().setEventType(7)
        .setCode(605).setKey(uploadTask.key)
        .setContentPackage(contentPackage).setStatPackage(uploadStatParams)
        .setExtraPackage(middleParams).log();
  }

  public static void logFailure(String host, String url, long timeStart, UploadTask uploadTask, Throwable throwable) {
    long fileSize = 0;
    if (!TextUtils.isEmpty(uploadTask.config.filePath) && new File(uploadTask.config.filePath).exists()) {
      fileSize = new File(uploadTask.config.filePath).length();
    }

    // errorMsg is built from the original throwable before any unwrapping, as class name, ":" and
    // stack trace. For a KwaiException the error code is prefixed; for example, code 12 gives "12
    // " followed by that text.
    String errorMsg = throwable.getClass().getName() + ":" + Log.getStackTraceString(throwable);
    if (throwable instanceof RetrofitException) {
      // A RetrofitException is replaced by its cause, which affects only errorCode below. A null
      // cause fails the instanceof test, giving errorCode 0.
      throwable = throwable.getCause();
    } else if (throwable instanceof KwaiException) {
      KwaiException kwaiException = (KwaiException) throwable;
      errorMsg = kwaiException.getErrorCode() + " " + errorMsg;
    }

    UploadFileParams uploadFileParams = new UploadFileParams();
    // The uploaded size is estimated as file size times the task's progress, truncated to long;
    // for example, 10000000 bytes with progress 0.42 gives 4200000.
    uploadFileParams.uploadedSize = (long) (fileSize * uploadTask.progress);
    uploadFileParams.encodeConfigId = uploadTask.config.encodeConfigId;
    uploadFileParams.fileLength = fileSize;
    uploadFileParams.host = host;
    uploadFileParams.uploadType = 2;
    uploadFileParams.url = url;

    UploadStat uploadStatParams = new UploadStat();
    uploadStatParams.resultType = 3;
    uploadStatParams.timeCost = System.currentTimeMillis() - timeStart;
    uploadStatParams.message = StringUtils.emptyIfNull(errorMsg);
    // errorCode comes from the possibly unwrapped throwable, so a RetrofitException wrapping a
    // KwaiException still yields that exception's code.
    uploadStatParams.errorCode = throwable instanceof KwaiException ? ((KwaiException) throwable).getErrorCode() : 0;

    ContentPackage uploadContentPackage = new ContentPackage();
    uploadContentPackage.uploadFileParams = uploadFileParams;
    ClickLogBuilder.newLog().setEventType(8).setCode(605).setKey(uploadTask.key)
        .setContentPackage(uploadContentPackage).setStatPackage(uploadStatParams)
        .log();
  }
}
