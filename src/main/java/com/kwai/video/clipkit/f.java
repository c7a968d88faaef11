package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** Export checks of clipkit. */
public final class f {
  private f() {
  }

  /**
   * How a project can be exported: 1 when its single track can be uploaded without transcoding
   * (skip-transcode on, no crop, transform, audio or sub asset on it, and the file within maxBytes),
   * 0 when it must be rendered.
   */
  public static int b(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
    if (options == null || options.skipTranscodeConfig == null || !options.skipTranscodeConfig.enabled
        || project.trackAssets.length != 1 || project.audioAssets.length > 0
        || project.animatedSubAssets.length > 0 || project.colorFilter != null) {
      return 0;
    }
    EditorSdk2.TrackAsset asset = project.trackAssets[0];
    if (asset.cropOptions != null || asset.assetTransform != null || asset.clippedRange != null) {
      return 0;
    }
    long size = new java.io.File(asset.assetPath).length();
    return size > 0 && size <= options.skipTranscodeConfig.maxBytes ? 1 : 0;
  }

  /** What an export makes, for its log: the project's size and duration and the output size. */
  public static String a(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
    return "project " + EditorSdk2Utils.getComputedWidth(project) + "x"
        + EditorSdk2Utils.getComputedHeight(project) + " "
        + EditorSdk2Utils.getComputedDuration(project) + "s, output "
        + (options == null ? "default" : options.width + "x" + options.height);
  }
}
