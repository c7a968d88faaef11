package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The design resources (design.color.DesignColors, design.res.drawable.DesignDrawables) are read
 * when needed and need nothing set up at the start.
 */
public class DesignInitModule extends InitModule {
}
