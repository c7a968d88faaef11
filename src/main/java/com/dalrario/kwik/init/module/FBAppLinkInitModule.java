package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app holds no code that reads a Facebook app link, and the Facebook SDK would call
 * out, so this module has no hook of its own.
 */
public class FBAppLinkInitModule extends InitModule {
}
