package com.dalrario.kwik.filter.api;

import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

import io.reactivex.Observable;
import retrofit2.http.POST;

/** The editor's filter list. */
public interface FilterService {
  @POST("go/edit/filters")
  Observable<ApiResponse<FilterResponse>> getFilters();

  static FilterService get() {
    return Holder.service;
  }

  /** Created on first use. */
  final class Holder {
    static final FilterService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(FilterService.class);
  }
}
