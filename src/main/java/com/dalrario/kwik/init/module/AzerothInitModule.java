package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The Azeroth stand-in (stubs/com/kwai/middleware/azeroth) is an in-memory config store that needs
 * nothing set up at the start.
 */
public class AzerothInitModule extends InitModule {
}
