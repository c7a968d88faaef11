package com.dalrario.kwik.module.impl.push;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the OPPO push provider. */
public interface OppoPushModuleBridge extends ModuleBridge {
  InitModule createOppoPushInitModule();
}
