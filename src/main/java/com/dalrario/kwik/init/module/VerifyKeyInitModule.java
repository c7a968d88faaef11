package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * A check module. The code around it shows no key to verify (model.response.KeyResponse is fetched
 * by no endpoint of the app), so it checks nothing.
 */
public class VerifyKeyInitModule extends InitModule {
}
