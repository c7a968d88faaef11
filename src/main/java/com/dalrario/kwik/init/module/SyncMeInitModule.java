package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Me reads its account from the preferences itself, and the profile refresh is
 * UserProfileRefresher's; the app leaves nothing else for this module.
 */
public class SyncMeInitModule extends InitModule {
}
