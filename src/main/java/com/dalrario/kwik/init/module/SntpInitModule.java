package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Named after the SNTP time sync. The app holds no code that it sets going (nothing reads a
 * server time offset), and no run may call a time server, so it has no hook of its own.
 */
public class SntpInitModule extends InitModule {
}
