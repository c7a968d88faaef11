package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.image.FrescoInitializer;
import com.dalrario.kwik.init.InitModule;

/** Sets up Fresco, the image library behind the app's image views. */
public class ImageManagerInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    FrescoInitializer.init(application);
  }
}
