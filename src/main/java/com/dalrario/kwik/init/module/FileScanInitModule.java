package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The media scan runs when the gallery asks for it (util.MediaScanner); nothing is left for this
 * module.
 */
public class FileScanInitModule extends InitModule {
}
