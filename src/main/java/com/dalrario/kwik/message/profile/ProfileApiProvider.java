package com.dalrario.kwik.message.profile;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

/**
 * Creates one ProfileApi lazily. The nested holder class is initialized once, on the first getApi
 * call, and builds a Retrofit instance routed for RouterType.API with the NETWORKING scheduler.
 */
public final class ProfileApiProvider {
  public static ProfileApi getApi() {
    return ApiHolder.api;
  }

  private static class ApiHolder {
    static final ProfileApi api =
      RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build()
        .create(ProfileApi.class);
  }
}
