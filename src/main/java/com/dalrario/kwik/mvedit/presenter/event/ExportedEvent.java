package com.dalrario.kwik.mvedit.presenter.event;

import com.dalrario.kwik.model.EditProjectInfo;

import java.io.File;

/** The MV was exported to file, with what publishing it tells of the edit. */
public final class ExportedEvent {
  public final File file;
  public final EditProjectInfo info;

  public ExportedEvent(File file, EditProjectInfo info) {
    this.file = file;
    this.info = info;
  }
}
