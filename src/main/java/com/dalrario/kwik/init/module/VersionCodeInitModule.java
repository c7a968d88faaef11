package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app holds no code that reads the version code this module would keep, so it has no
 * hook of its own.
 */
public class VersionCodeInitModule extends InitModule {
}
