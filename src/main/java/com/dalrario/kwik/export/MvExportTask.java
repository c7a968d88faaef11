package com.dalrario.kwik.export;

import android.content.Context;

import com.kwai.video.clipkit.d.c;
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

  // --- MV templates: what the export is logged with ---
  private String sessionId;
  private c exportParams;
  private String exportInfo;

  /** The edit's session, the export's log params (may be null) and what it makes. */
  public void setLogInfo(String sessionId, c exportParams, String exportInfo) {
    this.sessionId = sessionId;
    this.exportParams = exportParams;
    this.exportInfo = exportInfo;
  }
}
