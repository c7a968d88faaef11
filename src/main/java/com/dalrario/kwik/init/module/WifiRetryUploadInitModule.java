package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Starts the retry of failed uploads on Wi-Fi: its hook calls
 * WifiRetryUploadManager.getInstance().init2() on application create. It has none yet: the tests
 * share one process, where InitManager runs for the first Application only, and the manager would
 * keep that application's preferences for every test after it (README, "Still out of the build").
 */
public class WifiRetryUploadInitModule extends InitModule {
}
