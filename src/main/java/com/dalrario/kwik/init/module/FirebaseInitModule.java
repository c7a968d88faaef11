package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.google.firebase.FirebaseApp;

/** Sets Firebase up (its options come from the app's resources; without them it stays unset). */
public class FirebaseInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    FirebaseApp.initializeApp(application);
  }
}
