package com.dalrario.kwik.module.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the implementation of each module bridge interface. The app's start registers them once
 * (from ModuleRegistry.createModuleBridges()); callers then look a bridge up by its interface.
 */
public final class ModuleManager {
  private static final Map<Class<?>, Object> bridges = new HashMap<>();

  private ModuleManager() {
  }

  /** Registers the bridges of a map from bridge interface to implementation. */
  public static synchronized void register(Map<?, ?> moduleBridges) {
    for (Map.Entry<?, ?> entry : moduleBridges.entrySet()) {
      bridges.put((Class<?>) entry.getKey(), entry.getValue());
    }
  }

  /** The implementation registered for the bridge interface, or null when there is none. */
  @SuppressWarnings("unchecked")
  public static synchronized <T> T get(Class<T> bridgeClass) {
    return (T) bridges.get(bridgeClass);
  }
}
