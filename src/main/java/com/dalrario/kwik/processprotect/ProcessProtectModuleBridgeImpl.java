package com.dalrario.kwik.processprotect;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;

/** The process protection bridge: its part of the start. */
public class ProcessProtectModuleBridgeImpl implements ProcessProtectModuleBridge {
  @Override
  public InitModule createInitModule() {
    return new ProcessProtectInitModule();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
