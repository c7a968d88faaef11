package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The app's contacts upload is the web pages' (WebViewJsBridge.uploadContacts); no
 * code of it is left for this module to start, so it has no hook of its own.
 */
public class UploadContactsServiceInitModule extends InitModule {
}
