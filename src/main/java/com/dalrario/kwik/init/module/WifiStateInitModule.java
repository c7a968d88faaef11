package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * The Wi-Fi state is read when needed (util.WifiUtils, util.NetworkUtils) and followed by
 * NetworkTypeMonitorInitModule; nothing is left for this module.
 */
public class WifiStateInitModule extends InitModule {
}
