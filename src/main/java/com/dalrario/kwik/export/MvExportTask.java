package com.dalrario.kwik.export;

import android.content.Context;

import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** The editor's export of a project to a file; exportType says what is exported (1: a clip). */
public class MvExportTask extends ExportTask {
  private final int exportType;

  public MvExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
      EditorSdk2.ExportOptions options, int exportType) {
    super(context, project, outputPath);
    this.exportType = exportType;
  }

  public int getExportType() {
    return exportType;
  }
}
