package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

/** Holds the comment list service. */
public final class CommentApi {
  private CommentApi() {
  }

  public static CommentService getService() {
    return Holder.service;
  }

  private static final class Holder {
    static final CommentService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(CommentService.class);
  }
}
