package com.dalrario.kwik.module.impl.push;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to push: its init module, and what opens a push the system tray showed. */
public interface PushModuleBridge extends ModuleBridge {
  InitModule createPushInitModule();

  /**
   * Handles the intent a tap on a push in the system tray delivers (the launcher's intent, with
   * the push's fields, "server_key" among them, as extras): the push's target opens.
   */
  void processBackgroundPush(Intent intent);
}
