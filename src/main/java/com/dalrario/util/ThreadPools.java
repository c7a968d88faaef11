package com.dalrario.util;

import com.dalrario.util.common.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared thread pools. */
public final class ThreadPools {
  /** For work off the main thread that may wait (file copies, exports). */
  public static final ExecutorService background =
      Executors.newCachedThreadPool(new NamedThreadFactory("background"));

  private ThreadPools() {
  }
}
