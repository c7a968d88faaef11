package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Named after the main thread's ActivityThread. The app holds no code that it sets going,
 * so it has no hook of its own.
 */
public class ActivityThreadInitModule extends InitModule {
}
