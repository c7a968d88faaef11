package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Starts the retry of failed uploads on Wi-Fi: its hook calls
 * WifiRetryUploadManager.getInstance().init2() on application create, once the publish package
 * (publish/upload) is in the build; until then it has no hook.
 */
public class WifiRetryUploadInitModule extends InitModule {
}
