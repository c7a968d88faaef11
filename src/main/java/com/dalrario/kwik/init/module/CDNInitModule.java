package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The CDN statistics (util.CdnStats) count from their first use and need nothing set up at the
 * start.
 */
public class CDNInitModule extends InitModule {
}
