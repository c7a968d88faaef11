package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Fills ModuleManager with every module bridge. It does so when it is made, not in a hook:
 * InitManager looks bridges up right after making its modules, before any hook runs. The line
 * that does it, ModuleManager.register(ModuleRegistry.createModuleBridges()), comes with
 * ModuleRegistry into the build, once every area's bridge is in.
 */
public class ModuleManagerInitModule extends InitModule {
}
