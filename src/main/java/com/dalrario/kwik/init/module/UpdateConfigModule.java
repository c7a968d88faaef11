package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The first commit names no endpoint for the config (model.response.ConfigResponse) that this
 * module would fetch, so it has no hook of its own; ModelPreferenceHelper keeps its defaults.
 */
public class UpdateConfigModule extends InitModule {
}
