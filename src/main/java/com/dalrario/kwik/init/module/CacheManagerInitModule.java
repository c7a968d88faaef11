package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The video cache stand-in (stubs/com/kwai/cache) and DiskCache need nothing set up at the
 * start; the app holds no cache manager for this module to start.
 */
public class CacheManagerInitModule extends InitModule {
}
