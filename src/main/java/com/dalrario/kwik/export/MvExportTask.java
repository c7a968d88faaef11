package com.dalrario.kwik.export;

import android.content.Context;

import com.kwai.video.clipkit.ProfileService;
import com.kwai.video.clipkit.d.c;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** The editor's export of a project to a file; exportType says what is exported (1: a clip). */
public class MvExportTask extends ExportTask {
  private final int exportType;

  public MvExportTask(Context context, EditorSdk2.VideoEditorProject project, String outputPath,
      EditorSdk2.ExportOptions options, int exportType) {
    super(context, project, outputPath, options);
    this.exportType = exportType;
  }

  public int getExportType() {
    return exportType;
  }

  /**
   * Logs what is exported: its source (the file, or the edit's session), the export's log params
   * (may be null) and what it makes.
   */
  public void prepare(String source, c exportParams, String exportInfo) {
    ProfileService.log("MvExportTask", "export " + exportType + " of " + source
        + (exportParams == null ? "" : " from " + exportParams.c + " " + exportParams.d) + ": " + exportInfo);
  }
}
