package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;

/**
 * Loads the experiment config kept from the last fetch, so that ExperimentFlags read it from the
 * start (StartupConfigInitModule fetches the new one).
 */
public class ABTestInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    ExperimentManager.getInstance();
  }
}
