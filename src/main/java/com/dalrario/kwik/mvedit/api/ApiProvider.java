/*
 * Exposes one shared CopywritingApi built through RetrofitFactory. The holder class is initialized
 * by the JVM on the first getApi call, so the client is created once, lazily.
 */
package com.dalrario.kwik.mvedit.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

public final class ApiProvider {
   private static final class InstanceHolder {
      static final CopywritingApi instance = RetrofitFactory.newBuilder(
         new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
         .build()
         .create(CopywritingApi.class);

   }

   public static CopywritingApi getApi() {
      return InstanceHolder.instance;
   }
}
