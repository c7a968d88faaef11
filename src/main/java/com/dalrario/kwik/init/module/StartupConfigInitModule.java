package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Application;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.internal.functions.Functions;

/**
 * Fetches the server's experiment config at the start (ExperimentFlags then read it), and its
 * start-up config, which is kept (ModelPreferenceHelper.saveStartupConfig) and whose HTTP DNS
 * config goes to the resolver.
 */
public class StartupConfigInitModule extends InitModule {
  @SuppressLint("CheckResult")
  @Override
  public void onApplicationCreate(Application application) {
    ExperimentManager.getInstance().requestConfig();
    // A failed fetch keeps the config saved before.
    ApiClient.getService().fetchStartupConfig().map(new ResponseMapper<>()).subscribe(config -> {
      ModelPreferenceHelper.saveStartupConfig(config);
      ApiClient.getDnsResolver().updateConfig(config.resolveConfig);
    }, Functions.emptyConsumer());
  }
}
