package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * A check module. The code around it shows nothing that tells an official build from another, so
 * it checks nothing.
 */
public class KwaiOfficialCheckInitModule extends InitModule {
}
