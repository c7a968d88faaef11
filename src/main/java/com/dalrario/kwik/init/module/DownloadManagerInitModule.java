package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.download.DownloadManager;
import com.dalrario.kwik.init.InitModule;

/** Makes the app's downloader (com.dalrario.download.DownloadManager) and its HTTP client. */
public class DownloadManagerInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    DownloadManager.getInstance();
  }
}
