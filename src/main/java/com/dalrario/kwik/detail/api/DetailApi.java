package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

/** Holds the detail page's comment service. */
public final class DetailApi {
  private DetailApi() {
  }

  public static DetailApiService get() {
    return Holder.service;
  }

  private static final class Holder {
    static final DetailApiService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(DetailApiService.class);
  }
}
