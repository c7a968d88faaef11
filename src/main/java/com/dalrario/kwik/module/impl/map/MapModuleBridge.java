package com.dalrario.kwik.module.impl.map;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the map plugin; available when a map can be shown on this device. */
public interface MapModuleBridge extends ModuleBridge {
}
