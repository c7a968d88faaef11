package com.dalrario.kwik.module.impl.record;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

/** The camera: recording clips and handing them to the editor. */
public interface RecordModuleBridge extends ModuleBridge {
  /**
   * The record screen's intent: the music to record to (null for none) and what goes on with the
   * recording (null for nothing yet).
   */
  Intent buildRecordIntent(Context context, MusicInfo musicInfo, PassThroughParams passThroughParams);

  InitModule createRecordInitModule();
}
