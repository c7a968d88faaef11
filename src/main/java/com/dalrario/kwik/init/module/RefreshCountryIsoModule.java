package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app holds no code that this module sets going (nothing reads a country iso), so it
 * has no hook of its own.
 */
public class RefreshCountryIsoModule extends InitModule {
}
