package com.dalrario.kwik.module.impl.push;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the Xiaomi push channel: the init module that registers its token. */
public interface XiaomiPushModuleBridge extends ModuleBridge {
  InitModule createXiaomiPushInitModule();
}
