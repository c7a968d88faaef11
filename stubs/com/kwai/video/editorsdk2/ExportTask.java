// Stand-in for the editor SDK's export task (a renderer, not served by any registry): it renders
// nothing. Exporting a project copies the file of its first track asset to the output path (an
// audio-only export of a stand-in video gives its bytes), on a thread of its own, and tells the
// listener of the progress and of the end on the main thread.
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

public class ExportTask {
  private final Handler main = new Handler(Looper.getMainLooper());
  private final EditorSdk2.VideoEditorProject project;
  private final String outputPath;
  private ExportEventListener listener;
  private volatile boolean cancelled;

  public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath) {
    this.project = project;
    this.outputPath = outputPath;
  }

  /** The options (size, audio only) are a renderer's: the stand-in copies the file whatever they say. */
  public ExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
      EditorSdk2.ExportOptions options) {
    this(context, project, outputPath);
  }

  public void setExportEventListener(ExportEventListener listener) {
    this.listener = listener;
  }

  /** Starts the export. */
  public void run() {
    new Thread(this::exportWithFilter, "ExportTask").start();
  }

  public void cancel() {
    cancelled = true;
  }

  /** Frees the task once it has ended. */
  public void release() {
    listener = null;
  }

  private void export() {
    if (project.trackAssets.length == 0) {
      deliver(l -> l.onError(this));
      return;
    }
    File source = new File(project.trackAssets[0].assetPath);
    long total = Math.max(1, source.length());
    long done = 0;
    try (InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(outputPath)) {
      byte[] buffer = new byte[64 * 1024];
      for (int read; !cancelled && (read = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, read);
        done += read;
        double progress = (double) done / total;
        deliver(l -> l.onProgress(this, progress));
      }
    } catch (IOException e) {
      new File(outputPath).delete();
      deliver(l -> l.onError(this));
      return;
    }
    if (cancelled) {
      new File(outputPath).delete();
      deliver(l -> l.onCancelled(this));
    } else {
      deliver(l -> l.onFinished(this, new EditorSdk2.RenderRange[] {new EditorSdk2.RenderRange()}));
    }
  }

  /** Tells the listener on the main thread, unless the task has been released. */
  private void deliver(Consumer<ExportEventListener> event) {
    main.post(() -> {
      if (listener != null) {
        event.accept(listener);
      }
    });
  }

  // --- MV templates: the external filter the export renders through (inited before the frames,
  // released after; the stand-in asks it for no frame) and the error of a failed export ---
  private ExternalFilterRequestListenerV2 externalFilter;

  public void setExternalFilterRequestListenerV2(ExternalFilterRequestListenerV2 filter) {
    this.externalFilter = filter;
  }

  /** What went wrong in a failed export; the stand-in gives no details (null). */
  public EditorSdk2.EditorSdkError getError() {
    return null;
  }

  private void exportWithFilter() {
    if (externalFilter != null) {
      externalFilter.init(new ExternalFilterInitParams());
    }
    try {
      export();
    } finally {
      if (externalFilter != null) {
        externalFilter.releaseFilter(new ExternalFilterReleaseParams());
      }
    }
  }
}
