// Stand-in for the export of the maker's video editor SDK (editorsdk2), a renderer not served by
// any registry. It renders nothing: the output is a copy of the project's first track file.
package com.kwai.video.editorsdk2;

import android.content.Context;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ExportTask {
  private final EditorSdk2.VideoEditorProject project;
  private final String outputPath;
  private ExportEventListener listener;
  private volatile boolean cancelled;

  public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
      EditorSdk2.ExportOptions options) {
    this.project = project;
    this.outputPath = outputPath;
  }

  public void setExportEventListener(ExportEventListener listener) {
    this.listener = listener;
  }

  /** Exports on a thread of its own; the listener hears the end. */
  public void run() {
    new Thread(this::export, "ExportTask").start();
  }

  public void cancel() {
    cancelled = true;
  }

  private void export() {
    try {
      if (project.trackAssets.length == 0) {
        throw new IOException("nothing to export");
      }
      Files.copy(new File(project.trackAssets[0].assetPath).toPath(), new File(outputPath).toPath(),
          StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      if (listener != null) {
        listener.onError(this);
      }
      return;
    }
    if (cancelled) {
      new File(outputPath).delete();
      if (listener != null) {
        listener.onCancelled(this);
      }
      return;
    }
    if (listener != null) {
      listener.onProgress(this, 1.0);
      listener.onFinished(this, new EditorSdk2.RenderRange[0]);
    }
  }
}
