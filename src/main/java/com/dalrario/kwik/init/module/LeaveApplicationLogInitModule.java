package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.SessionTracker;
import com.kwai.kanas.Kanas;

/** When the app goes to the background: logs that the user left and keeps the log session. */
public class LeaveApplicationLogInitModule extends InitModule {
  @Override
  public void onBackground() {
    Kanas.get().logAction("LEAVE_APP");
    SessionTracker.reportSession();
  }
}
