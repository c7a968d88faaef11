package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.google.android.gms.maps.MapsInitializer;

/** Sets the map library (Google Maps) up; without Google Play services it stays unset. */
public class MapPluginInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    MapsInitializer.initialize(application);
  }
}
