package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * clipkit's log (com.kwai.video.clipkit.ProfileService) writes to the system log and needs
 * nothing set up at the start.
 */
public class KsClipLogInitModule extends InitModule {
}
