// Stand-in for the editor SDK's export task (a renderer, not served by any registry): it renders
// nothing. Exporting a project copies the file of its first track asset to the output path, on a
// thread of its own, telling the listener of the progress and of the end.
package com.kwai.video.editorsdk2;

import android.content.Context;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExportTask {
  private final EditorSdk2.VideoEditorProject project;
  private final String outputPath;
  private ExportEventListener listener;
  private volatile boolean cancelled;

  public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath) {
    this.project = project;
    this.outputPath = outputPath;
  }

  public void setExportEventListener(ExportEventListener listener) {
    this.listener = listener;
  }

  /** Starts the export. */
  public void run() {
    new Thread(this::export, "ExportTask").start();
  }

  public void cancel() {
    cancelled = true;
  }

  private void export() {
    if (project.trackAssets.length == 0) {
      listener.onError(this);
      return;
    }
    File source = new File(project.trackAssets[0].assetPath);
    long total = Math.max(1, source.length());
    long done = 0;
    try (InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(outputPath)) {
      byte[] buffer = new byte[64 * 1024];
      for (int read; (read = in.read(buffer)) != -1; ) {
        if (cancelled) {
          break;
        }
        out.write(buffer, 0, read);
        done += read;
        listener.onProgress(this, (double) done / total);
      }
    } catch (IOException e) {
      listener.onError(this);
      return;
    }
    if (cancelled) {
      new File(outputPath).delete();
      listener.onCancelled(this);
    } else {
      EditorSdk2.RenderRange range = new EditorSdk2.RenderRange();
      listener.onFinished(this, new EditorSdk2.RenderRange[] {range});
    }
  }
}
