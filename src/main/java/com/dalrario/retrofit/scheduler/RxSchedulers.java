package com.dalrario.retrofit.scheduler;

import com.dalrario.util.common.NamedThreadFactory;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's schedulers: the main thread, network requests, background work, file IO and
 * computation; and a main-thread handler.
 */
public final class RxSchedulers {
  public static final Scheduler MAIN = AndroidSchedulers.mainThread();
  public static final Scheduler NETWORKING = pool("networking");
  public static final Scheduler ASYNC = pool("async");
  public static final Scheduler ioScheduler = Schedulers.io();
  public static final Scheduler COMPUTATION = Schedulers.computation();
  /** A handler on the main thread, for plain Runnables. */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  private RxSchedulers() {
  }

  /** A cached pool of daemon threads named after the pool. */
  private static Scheduler pool(String name) {
    NamedThreadFactory names = new NamedThreadFactory(name);
    return Schedulers.from(Executors.newCachedThreadPool(runnable -> {
      Thread thread = names.newThread(runnable);
      thread.setDaemon(true);
      return thread;
    }));
  }
}
