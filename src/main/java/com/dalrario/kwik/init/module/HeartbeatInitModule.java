package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app holds no heartbeat endpoint or code that this module sets going, so it has no
 * hook of its own.
 */
public class HeartbeatInitModule extends InitModule {
}
