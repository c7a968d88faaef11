package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** What an export makes, for its log. */
public final class ClipKitUtils {
  private ClipKitUtils() {
  }

  /** The output's size (the project's where the options give none) and its duration in seconds. */
  public static String getExportInfo(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
    int width = options.width > 0 ? options.width : EditorSdk2Utils.getComputedWidth(project);
    int height = options.height > 0 ? options.height : EditorSdk2Utils.getComputedHeight(project);
    return width + "x" + height + " " + EditorSdk2Utils.getComputedDuration(project) + "s";
  }
}
