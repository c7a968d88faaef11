package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Application;

import com.d.prefs.AppPrefs;
import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.internal.functions.Functions;

/**
 * Fetches the server's app config at the start and keeps it (ModelPreferenceHelper.saveConfigs);
 * its feed tabs are kept as those of this app version, which home's tabs then follow.
 */
public class UpdateConfigModule extends InitModule {
  @SuppressLint("CheckResult")
  @Override
  public void onApplicationCreate(Application application) {
    // A failed fetch keeps the config saved before.
    ApiClient.getService().fetchAppConfig().map(new ResponseMapper<>()).subscribe(config -> {
      ModelPreferenceHelper.saveConfigs(config);
      AppPrefs.setFeedTabsVersion("2.8.0.1000656");
    }, Functions.emptyConsumer());
  }
}
