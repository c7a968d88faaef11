package com.dalrario.kwik.module.impl.push;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the Firebase push channel: the init module that registers its token. */
public interface FirebasePushModuleBridge extends ModuleBridge {
  InitModule createFirebasePushInitModule();
}
