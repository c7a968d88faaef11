package com.dalrario.kwik.homepage;

import com.dalrario.kwik.homepage.feed.helper.prefetch.PrefetchManager;
import com.dalrario.kwik.init.InitModule;

/**
 * Home's part of the start: the prefetch of the tabs' first pages and of the covers
 * (PrefetchManager) starts once home has loaded, and stops in the background.
 */
public class HomeInitModule extends InitModule {
  @Override
  public void onHomeActivityLoadFinished() {
    PrefetchManager.start();
    PrefetchManager.enable();
  }

  @Override
  public void onBackground() {
    PrefetchManager.stop();
    PrefetchManager.disable();
  }
}
