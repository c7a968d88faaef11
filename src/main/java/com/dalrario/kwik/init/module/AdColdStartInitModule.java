package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cold-start flag of feed requests: true from the process start until a feed page has
 * arrived. The start's init modules (InitManager) create this module.
 */
public class AdColdStartInitModule extends InitModule {
  private static final AtomicBoolean COLD_START = new AtomicBoolean(true);

  public static AtomicBoolean getColdStartFlag() {
    return COLD_START;
  }
}
