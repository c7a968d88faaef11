/*
 * Lazily builds one instance of each upload API through holder classes. A holder's static
 * initializer runs the first time its accessor is called, so nothing is built until it is used.
 * Both APIs route through RouterType.UPLOAD; the part API runs on its own fixed-size pool, and the
 * go API uses the shared networking scheduler.
 */
package com.dalrario.kwik.publish.upload.api;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;
import com.dalrario.util.common.NamedThreadFactory;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class UploadApis {
  public static GoUploadApi goUploadApi() {
    return UploadApis.GoApiHolder.api;
  }

  public static PartUploadApi partUploadApi() {
    return UploadApis.PartApiHolder.api;
  }

  private static class PartApiHolder {
    /**
     * Core and maximum sizes are equal and the queue is unbounded, so the pool stays at that size
     * and extra parts wait in the queue. For example, a configured value of 0 gives 4 threads. The
     * 60-second timeout does not apply to core threads here.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(defaultThreadCount(), defaultThreadCount(), 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("upload-thread"));
    static final PartUploadApi api;

    private PartApiHolder() {
    }

    // Falls back to 4 threads when no positive value is configured
    private static int defaultThreadCount() {
      return ModelPreferenceHelper.getSegmentMaxThread() <= 0 ? 4 : ModelPreferenceHelper.getSegmentMaxThread();
    }

    static {
      // Static initializers run in the order they appear, so executor is already built when this
      // line runs.
      api = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.UPLOAD, Schedulers.from(executor))).build().create(PartUploadApi.class);
    }
  }

  private static class GoApiHolder {
    static final GoUploadApi api;

    private GoApiHolder() {
    }

    static {
      api = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.UPLOAD, RxSchedulers.NETWORKING)).build().create(GoUploadApi.class);
    }
  }
}
