package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;

/** Starts the retry of failed uploads on Wi-Fi: the manager loads the records it kept. */
public class WifiRetryUploadInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    WifiRetryUploadManager.getInstance().init();
  }
}
