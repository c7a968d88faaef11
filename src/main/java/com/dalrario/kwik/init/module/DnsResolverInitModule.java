package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.init.InitModule;

/**
 * Starts the HTTP DNS resolver (httpdns) of the API client, and pauses its background lookups
 * while the app is in the background.
 */
public class DnsResolverInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    ApiClient.getDnsResolver();
  }

  @Override
  public void onBackground() {
    ApiClient.getDnsResolver().pause();
  }

  @Override
  public void onForeground() {
    ApiClient.getDnsResolver().resume();
  }
}
