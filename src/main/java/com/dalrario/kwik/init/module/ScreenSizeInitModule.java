package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The screen size is read when needed (util.ScreenUtils); nothing is left for this module.
 */
public class ScreenSizeInitModule extends InitModule {
}
