package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** Export checks of clipkit. */
public final class f {
  private f() {
  }

  /** What an export makes, for its log: the project's size and duration and the output size. */
  public static String a(EditorSdk2.VideoEditorProject project, EditorSdk2.ExportOptions options) {
    return "project " + EditorSdk2Utils.getComputedWidth(project) + "x"
        + EditorSdk2Utils.getComputedHeight(project) + " "
        + EditorSdk2Utils.getComputedDuration(project) + "s, output "
        + (options == null ? "default" : options.width + "x" + options.height);
  }
}
