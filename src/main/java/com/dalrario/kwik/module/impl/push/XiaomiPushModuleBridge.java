package com.dalrario.kwik.module.impl.push;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the Xiaomi push provider. */
public interface XiaomiPushModuleBridge extends ModuleBridge {
  InitModule createXiaomiPushInitModule();
}
