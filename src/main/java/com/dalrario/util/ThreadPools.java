package com.dalrario.util;

import com.dalrario.util.common.NamedThreadFactory;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared thread pools. */
public final class ThreadPools {
  /** For work off the main thread that may wait (file copies, exports). */
  public static final ExecutorService background =
      Executors.newCachedThreadPool(new NamedThreadFactory("background"));

  /** Runs on the main thread: at once when called there, else posted to it. */
  public static final Executor MAIN_EXECUTOR = UiThreadImmediateExecutorService.getInstance();

  private ThreadPools() {
  }
}
