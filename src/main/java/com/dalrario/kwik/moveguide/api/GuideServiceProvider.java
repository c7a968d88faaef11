/*
 * Supplies one shared GuideApi instance, which Retrofit builds for the API router on the
 * networking scheduler.
 */
package com.dalrario.kwik.moveguide.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class GuideServiceProvider {
  public static GuideApi getService() {
    return ServiceHolder.service;
  }

  /**
   * The JVM initialises this holder once, on its first access, so concurrent first calls still
   * create a single service.
   */
  private static class ServiceHolder {
    static final GuideApi service = RetrofitFactory.newBuilder(
        new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build().create(GuideApi.class);
  }
}
