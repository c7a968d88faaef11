package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app holds no code that this module sets going (nothing reads the free space it
 * would check), so it has no hook of its own.
 */
public class CheckAvailableFileSizeModule extends InitModule {
}
