package com.dalrario.kwik.init.module;

import com.dalrario.kwik.ModuleRegistry;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleManager;

/**
 * Fills ModuleManager with every module bridge. It does so when it is made, not in a hook:
 * InitManager looks bridges up right after making its modules, before any hook runs.
 */
public class ModuleManagerInitModule extends InitModule {
  public ModuleManagerInitModule() {
    ModuleManager.register(ModuleRegistry.createModuleBridges());
  }
}
