// Stand-in for the export callbacks of the maker's video editor SDK (editorsdk2), not served by any
// registry.
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public interface ExportEventListener {
  void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges);

  void onProgress(ExportTask task, double progress);

  void onError(ExportTask task);

  void onCancelled(ExportTask task);
}
