package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.model.Me;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

/** Logs the user as active each time the app comes to the foreground. */
public class TrackActiveUserInitModule extends InitModule {
  @Override
  public void onForeground() {
    Kanas.get().addEvent(EventBuilder.newBuilder().action("ACTIVE_USER")
        .params(LogBuilder.create().put("user_id", Me.getInstance().getUserId()).build().toString())
        .build());
  }
}
