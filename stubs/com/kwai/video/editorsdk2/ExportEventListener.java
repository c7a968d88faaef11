// Stand-in for the editor SDK's export listener (not served by any registry).
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** Hears how an ExportTask goes, on the main thread: its progress (0 to 1) and how it ended. */
public interface ExportEventListener {
  void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges);

  void onProgress(ExportTask task, double progress);

  void onError(ExportTask task);

  void onCancelled(ExportTask task);
}
