package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The client log (EventLogger) and the Kanas stand-in write to the system log and need nothing
 * set up at the start.
 */
public class LogInitModule extends InitModule {
}
