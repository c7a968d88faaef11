package com.dalrario.kwik.init;

/**
 * One step of the app's start (InitManager runs them); its hooks come with the modules that
 * override them.
 */
public abstract class InitModule {
}
