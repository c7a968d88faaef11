package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;

/** Fetches the server's experiment config at the start; ExperimentFlags then read it. */
public class StartupConfigInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    ExperimentManager.getInstance().requestConfig();
  }
}
