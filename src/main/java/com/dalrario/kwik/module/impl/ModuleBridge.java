package com.dalrario.kwik.module.impl;

/** The interface a module offers the rest of the app; ModuleManager holds one implementation each. */
public interface ModuleBridge {
  /** Whether the module can be used on this device and build. */
  boolean isAvailable();
}
