/*
 * Turns a publish task into log data and file statistics. buildLogParams collects fields from the
 * task's source info, media file and optional edit project into a LogBuilder, and toLogJson turns
 * that into a string. buildFileInfo measures the output video's size, duration, bitrate and
 * dimensions. The upload-type helpers map an UploadTask to a numeric code and a label.
 * PublishReporter calls all of these through the "Default" variants, which always leave out asset
 * details.
 */
package com.dalrario.kwik.publish;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.publish.config.PublishConfig;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.StringUtils;
import com.kuaishou.protobuf.log.content.client.event.nano.ContentProtos;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PublishLogHelper {

  public static String toLogJson(PublishTask task, boolean includeAssets) {
    return buildLogParams(task, includeAssets).toString();
  }

  /**
   * Fields are grouped under conditions: the source keys go under a non-null sourceInfo, the
   * transcode keys under a non-null mediaFile, and assetInfos needs includeAssets plus a non-null
   * mediaFile.project. The lambdas read exactly the fields their group's condition checks, except
   * isTranscode, which reads coverState.
   */
  public static LogBuilder buildLogParams(PublishTask task, boolean includeAssets) {
    return LogBuilder.create()
        .ifNotNull(task.params.sourceInfo)
        .put("record_source", () -> getRecordSource(task))
        .put("source", () -> getSource(task))
        .put("media_type", () -> getMediaType(task))
        .end()
        .ifNotNull(task.params.mediaFile)
        .put("enableSkipTranscode", () -> getEnableSkipTranscode(task))
        .put("isTranscode", () -> getIsTranscode(task))
        .end()
        .ifTrue(includeAssets && task.params.mediaFile != null && task.params.mediaFile.project != null)
        .put("assetInfos", () -> getAssetInfos(task))
        .end()
        .build();
  }

  private static String getRecordSource(PublishTask task) {
    return task.params.sourceInfo.recordSource;
  }

  private static String getSource(PublishTask task) {
    return task.params.sourceInfo.source;
  }

  private static String getMediaType(PublishTask task) {
    return task.params.sourceInfo.mediaType;
  }

  private static Boolean getEnableSkipTranscode(PublishTask task) {
    return task.params.mediaFile.enableSkipTranscode;
  }

  /**
   * Reads coverState even though its group is keyed on mediaFile, so coverState must be set
   * whenever mediaFile is. The boolean is logged as the text "true" or "false".
   */
  private static String getIsTranscode(PublishTask task) {
    return String.valueOf(task.coverState.transcode);
  }

  private static String getAssetInfos(PublishTask task) {
    return buildAssetInfoList(task.params.mediaFile.project);
  }

  public static String toLogJsonDefault(PublishTask task) {
    return toLogJson(task, false);
  }

  public static LogBuilder buildLogParamsDefault(PublishTask task) {
    return buildLogParams(task, false);
  }

  /**
   * Returns null when no edit project is available and none can be created from the input file.
   */
  public static ContentProtos.VideoFileInfo buildFileInfo(PublishTask task) {
    ContentProtos.VideoFileInfo fileInfo = null;
    EditorSdk2.VideoEditorProject project = null;
    String inputPath = null;
    if (task.params.mediaFile != null) {
      inputPath = task.params.mediaFile.outputPath;
    } else if (task.params.sourceInfo != null) {
      inputPath = task.params.sourceInfo.path;
    }
    // Reuses the edited project only when a mediaFile exists. Otherwise it probes the file, and a
    // probe failure is printed and leaves project null.
    if (task.params.mediaFile != null && task.coverState.editInfo.project != null) {
      project = task.coverState.editInfo.project;
    } else {
      try {
        project = EditorSdk2Utils.createProjectWithFile(inputPath);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (project != null) {
      // File.length gives 0 for a missing file, which then yields a bitrate of 0 instead of an
      // error.
      long fileSize = new File(inputPath).length();
      long duration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
      float bitrate = 0;
      if (duration > 0) {
        // Gives kilobits per second, using 1024 bytes per kilobyte. Example: 2,560,000 bytes over
        // 10 s gives 8 * 2560000 / 1024 / 10 = 2000. The guard on the millisecond duration keeps
        // this from dividing by zero.
        bitrate = (float) (8.0f * fileSize / 1024 / (EditorSdk2Utils.getComputedDuration(project)));
      }
      fileInfo = new ContentProtos.VideoFileInfo();
      fileInfo.filePath = inputPath;
      // Code 1 means the HEVC encoder is configured, otherwise 2. PublishReporter logs the same
      // switch as "HEVC" or "H264".
      fileInfo.codec = PublishConfig.getVideoEncodeConfig().mUse265Encode ? 1 : 2;
      fileInfo.bitrate = bitrate;
      fileInfo.duration = duration;
      fileInfo.fileSize = fileSize;
      fileInfo.videoWidth = EditorSdk2Utils.getComputedWidth(project);
      fileInfo.videoHeight = EditorSdk2Utils.getComputedHeight(project);
    }
    return fileInfo;
  }

  /**
   * Produces a JSON array with one object per track asset, and "[]" for a null project or one with
   * no assets. Each duration is converted from seconds to milliseconds.
   */
  public static String buildAssetInfoList(EditorSdk2.VideoEditorProject project) {
    List<AssetInfo> result = new ArrayList<>();
    if (project != null) {
      for (int k = 0; k < project.trackAssets.length; k++) {
        EditorSdk2.TrackAsset asset = project.trackAssets[k];
        AssetInfo assetInfo = new AssetInfo();
        assetInfo.duration = (long) DoubleTimeUnit.SECONDS.toMillis(asset.probedAssetFile.duration);
        assetInfo.fileSize = new File(asset.assetPath).length();
        assetInfo.width = EditorSdk2Utils.getTrackAssetWidth(asset);
        assetInfo.height = EditorSdk2Utils.getTrackAssetHeight(asset);
        result.add(assetInfo);
      }
    }
    return JsonHelper.GSON.toJson(result);
  }


  /**
   * Gson shape for one entry of the assetInfos array. The serialized keys match the field names.
   */
  private static class AssetInfo {
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("duration")
    public long duration;
    @SerializedName("fileSize")
    public long fileSize;
  }

  /**
   * Packs the four error fields into the Throwable's message as a log string. A null reason is
   * logged as an empty string.
   */
  public static Throwable createErrorThrowable(int errorType, int errorCode, String errorMessage, String errorReason) {

    String logParam = LogBuilder.create()
        .put("error_reason", StringUtils.emptyIfNull(errorReason))
        .put("error_type", errorType)
        .put("error_code", errorCode)
        .put("error_message", errorMessage)
        .toString();

    return new Throwable(logParam);
  }

  /**
   * Keep in step with getUploadTypeName: type 1 maps to 4/RICKON, type 2 to 3/PIPELINE, and any
   * other type to 1/SEGMENT_FILE when resumed or 2/NORMAL when not. A null task counts as
   * 2/NORMAL.
   */
  public static int getUploadTypeCode(UploadTask task) {
    if (task == null) {
      return 2;
    }
    switch (task.config.uploadType) {
      case 1:
        return 4;
      case 2:
        return 3;
      default:
        return task.resumed ? 1 : 2;
    }
  }

  public static String getUploadTypeName(UploadTask task) {
    if (task == null) {
      return "NORMAL";
    }
    switch (task.config.uploadType) {
      case 1:
        return "RICKON";
      case 2:
        return "PIPELINE";
      default:
        return task.resumed ? "SEGMENT_FILE" : "NORMAL";
    }
  }

}
