package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The operator is read when needed (util.TelephonyUtils); nothing is left for this module.
 */
public class TelephonyManagerInitModule extends InitModule {
}
