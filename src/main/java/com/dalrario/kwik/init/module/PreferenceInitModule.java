package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The preferences (com.d.prefs) open their files in the application context on first use
 * (PreferenceUtil), so there is nothing left for this module to set up.
 */
public class PreferenceInitModule extends InitModule {
}
