package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.init.InitModule;

import java.io.File;

/** Makes the folders the app keeps its files in (AppStorage). */
public class KwaiDirInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    for (File dir : new File[] {AppStorage.getMusicDir(), AppStorage.getDownloadDir(), AppStorage.getVoiceDir()}) {
      dir.mkdirs();
    }
  }
}
