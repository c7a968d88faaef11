/*
 * Derives draft details from PublishParams: a track asset count, the page the edit came from, and
 * a bracketed text summary of the edit project. buildVideoInfo calls getSource to decide which
 * source-specific tags to add before the common ones.
 */
package com.dalrario.kwik.publish.draft;

import android.text.TextUtils;

import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.publish.presenter.model.PublishParams;

import java.io.File;
import java.lang.reflect.Array;

public final class DraftInfoFormatter {
  public static int getTrackAssetCount(PublishParams publishParams) {
    // Returns 0 if any object along the chain is null or the project is not a photo movie.
    // Array.getLength accepts an array of any element type.
    return (publishParams == null || publishParams.project == null || !publishParams.project.isKwaiPhotoMovie || publishParams.project.trackAssets == null)
        ? 0
        : Array.getLength(publishParams.project.trackAssets);
  }

  public static String getSource(PublishParams publishParams) {
    if (publishParams != null
        && publishParams.videoContext != null
        && !TextUtils.isEmpty(publishParams.videoContext.fromPage)) {
      // Removes the first "preview" in the page name, so "camerapreview" becomes "camera". Returns
      // null when fromPage is missing or empty.
      return publishParams.videoContext.fromPage.replaceFirst("preview", "");
    }
    return null;
  }

  public static String buildVideoInfo(PublishParams publishParams) {
    // Nothing here checks for null, so both publishParams and videoContext must be non-null.
    EditProjectInfo editProjectInfo = publishParams.videoContext;
    StringBuilder stringBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(editProjectInfo.info)) {
      stringBuilder.append(editProjectInfo.info);
    }
    if (TextUtils.equals("import", getSource(publishParams))) {
      stringBuilder.append("[Photo:" + editProjectInfo.importInfo + "]");
    } else if (TextUtils.equals("camera", getSource(publishParams))) {
      stringBuilder.append("[Camera:" + editProjectInfo.camera + "]");
      if (editProjectInfo.realFps > 0.0d) {
        // Added only when positive, formatted to one decimal in the default locale, so 29.94
        // becomes "29.9".
        stringBuilder.append("[RealFps:" + String.format("%.1f", Double.valueOf(editProjectInfo.realFps)) + "]");
      }
    }
    if (!TextUtils.isEmpty(editProjectInfo.encodeInfo)) {
      stringBuilder.append("[Encode:" + editProjectInfo.encodeInfo + "]");
    }
    if (!TextUtils.isEmpty(editProjectInfo.recorderName)) {
      stringBuilder.append("[Recorder:" + editProjectInfo.recorderName + "]");
    }
    // The origin tags appear only when a file path is set, and only the file name is written, not
    // its directory.
    if (!TextUtils.isEmpty(editProjectInfo.filePath)) {
      stringBuilder.append("[file:" + new File(editProjectInfo.filePath).getName() + "]");
      stringBuilder.append("[odur:" + editProjectInfo.originDuration + "]");
      stringBuilder.append("[ow:" + editProjectInfo.originWidth + "]");
      stringBuilder.append("[oh:" + editProjectInfo.originHeight + "]");
      stringBuilder.append("[olen:" + editProjectInfo.originLength + "]");
    }
    // This tag is always present; an empty editor version is written as "unknown".
    stringBuilder.append("[EditorVer:" + (TextUtils.isEmpty(editProjectInfo.editorVersion) ? "unknown" : editProjectInfo.editorVersion) + "]");
    if (!TextUtils.isEmpty(editProjectInfo.extraKey)) {
      stringBuilder.append("[" + editProjectInfo.extraKey + ":" + editProjectInfo.extraValue + "]");
    }
    stringBuilder.append("[BeatEnable:" + editProjectInfo.beatsEnabled + "]");
    if (!TextUtils.isEmpty(editProjectInfo.theme)) {
      stringBuilder.append("[theme:" + editProjectInfo.theme + "]");
    }
    return stringBuilder.toString();
  }
}
