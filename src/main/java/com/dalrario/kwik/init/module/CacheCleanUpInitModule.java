package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * DiskCache drops an expired entry when it is read, and the app holds no other clean-up
 * that this module sets going, so it has no hook of its own.
 */
public class CacheCleanUpInitModule extends InitModule {
}
