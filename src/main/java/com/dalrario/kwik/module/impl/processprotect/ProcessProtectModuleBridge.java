package com.dalrario.kwik.module.impl.processprotect;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the process protection: its init module. */
public interface ProcessProtectModuleBridge extends ModuleBridge {
  InitModule createInitModule();
}
