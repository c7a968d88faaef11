package com.dalrario.kwik.module.impl.push;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to push: its init module, and the tap on a push the system tray showed. */
public interface PushModuleBridge extends ModuleBridge {
  InitModule createPushInitModule();

  /** Opens what the push intent (its extras carry server_key) points at. */
  void processBackgroundPush(Intent intent);
}
