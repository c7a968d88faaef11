package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Named after RxJava's SchedulerPoolFactory. The app holds no code that it sets going,
 * so it has no hook of its own; the schedulers keep RxJava's defaults.
 */
public class SchedulerPoolFactoryHelperInitManager extends InitModule {
}
