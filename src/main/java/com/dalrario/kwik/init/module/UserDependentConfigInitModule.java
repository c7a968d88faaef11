package com.dalrario.kwik.init.module;

import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;

/** The experiment config depends on who is signed in: it is fetched again on login and logout. */
public class UserDependentConfigInitModule extends InitModule {
  @Override
  public void onLoginFinished() {
    ExperimentManager.getInstance().requestConfig();
  }

  @Override
  public void onLogoutFinished() {
    ExperimentManager.getInstance().requestConfig();
  }
}
