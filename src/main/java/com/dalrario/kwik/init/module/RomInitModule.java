package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The ROM is read when needed (the push providers' checks); nothing is left for this module.
 */
public class RomInitModule extends InitModule {
}
