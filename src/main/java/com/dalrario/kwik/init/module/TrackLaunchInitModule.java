package com.dalrario.kwik.init.module;

import android.app.Application;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.LogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

/** Logs each start of the app, with the launches the launcher has counted so far. */
public class TrackLaunchInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    Kanas.get().addEvent(EventBuilder.newBuilder().action("APP_LAUNCH")
        .params(LogBuilder.create().put("launch_count", AppPrefs.getLaunchCount()).build().toString())
        .build());
  }
}
