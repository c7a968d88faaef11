package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app names no endpoint for the start-up dialog (model.response.DialogConfigResponse),
 * so this module has no hook of its own.
 */
public class StartupDialogInitModule extends InitModule {
}
