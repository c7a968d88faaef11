package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExportTask;

/** Draws the effects of its provider over the frames of the export it is attached to. */
public class ClipExporter {
  private MoveEffectProvider effectProvider;

  public void setEffectProvider(MoveEffectProvider effectProvider) {
    this.effectProvider = effectProvider;
  }

  public void attachExportTask(ExportTask task) {
    task.setExternalFilterRequestListenerV2(effectProvider);
  }
}
