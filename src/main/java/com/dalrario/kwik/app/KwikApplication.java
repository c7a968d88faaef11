package com.dalrario.kwik.app;

import android.app.Application;
import android.content.Context;

import com.dalrario.kwik.init.InitManager;

/**
 * The app's Application: it makes itself the AppContext before anything else runs, then hands
 * its start to the init modules (InitManager).
 */
public class KwikApplication extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    AppContext.init(this);
    InitManager.getInstance().dispatchAttachBaseContext(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    InitManager.getInstance().dispatchApplicationCreate(this);
  }
}
