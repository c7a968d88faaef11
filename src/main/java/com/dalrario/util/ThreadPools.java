package com.dalrario.util;

import com.dalrario.util.common.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared background pool, for work that must not hold up the main thread. */
public final class ThreadPools {
  public static final ExecutorService executor =
      Executors.newCachedThreadPool(new NamedThreadFactory("background"));

  private ThreadPools() {
  }
}
