package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.kwai.video.ksprefetcher.VodPrefetcher;

/** Starts the video prefetcher (ksprefetcher), which loads the start of videos into the cache. */
public class VideoProxyInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    VodPrefetcher.getInstance().init(application, url -> url);
  }
}
