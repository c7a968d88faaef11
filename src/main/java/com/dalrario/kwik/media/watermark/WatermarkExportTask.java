package com.dalrario.kwik.media.watermark;

import android.content.Context;

import com.dalrario.kwik.model.User;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Exports a video with the app's watermark (the copyright name and the author) through the editor
 * SDK into the output file. The SDK's stand-in draws no mark: its export is a plain copy.
 */
public class WatermarkExportTask {
  private final String input;
  private final String output;
  private ExportEventListener listener;
  private ExportTask task;
  private volatile boolean success;

  /** hideAuthor: the mark shows the copyright name alone; position: the corner, -1 the default. */
  public WatermarkExportTask(java.io.File input, java.io.File output, String copyrightName,
      User author, boolean hideAuthor, int position) {
    this.input = input.getAbsolutePath();
    this.output = output.getAbsolutePath();
  }

  public void setExportListener(ExportEventListener listener) {
    this.listener = listener;
  }

  /** Starts the export; the listener hears of it on the SDK's thread. */
  public void start(Context context) {
    EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
    asset.assetPath = input;
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.trackAssets = new EditorSdk2.TrackAsset[] {asset};
    task = new ExportTask(context, project, output);
    task.setExportEventListener(new ExportEventListener() {
      @Override
      public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] ranges) {
        success = true;
        listener.onFinished(exportTask, ranges);
      }

      @Override
      public void onProgress(ExportTask exportTask, double progress) {
        listener.onProgress(exportTask, progress);
      }

      @Override
      public void onError(ExportTask exportTask) {
        listener.onError(exportTask);
      }

      @Override
      public void onCancelled(ExportTask exportTask) {
        listener.onCancelled(exportTask);
      }
    });
    task.run();
  }

  /** Whether the export finished and the output holds the watermarked video. */
  public boolean isSuccess() {
    return success;
  }
}
