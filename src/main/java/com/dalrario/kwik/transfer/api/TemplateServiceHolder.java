/*
 * Supplies one shared TemplateApi built for the API router, with the networking scheduler.
 */
package com.dalrario.kwik.transfer.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class TemplateServiceHolder {
  /**
   * The JVM initializes this nested class only when getTemplateApi first reads it, so the service
   * is built lazily and exactly once.
   */
  private static class Instance {
    static final TemplateApi service = RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build().create(TemplateApi.class);
  }

  public static TemplateApi getTemplateApi() {
    return Instance.service;
  }
}
