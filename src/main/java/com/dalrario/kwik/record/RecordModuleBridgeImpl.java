package com.dalrario.kwik.record;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;

import java.io.File;

/** Opens the record screen. */
public class RecordModuleBridgeImpl implements RecordModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildRecordIntent(Context context, MusicInfo musicInfo, PassThroughParams passThroughParams) {
    return RecordActivity.buildIntent(context, musicInfo, passThroughParams);
  }

  /** At start, drops the clips of recordings that never went on to the editor. */
  @Override
  public InitModule createRecordInitModule() {
    return new InitModule() {
      @Override
      public void onApplicationCreate(Application application) {
        File[] clips = RecordActivity.getClipDir().listFiles();
        for (File clip : clips == null ? new File[0] : clips) {
          clip.delete();
        }
      }
    };
  }
}
