package com.dalrario.kwik.processprotect;

import com.dalrario.kwik.init.InitModule;

/**
 * The process protection's part of the start. The app holds no code of it (no service
 * or job keeps the process), so it has no hook of its own.
 */
public class ProcessProtectInitModule extends InitModule {
}
