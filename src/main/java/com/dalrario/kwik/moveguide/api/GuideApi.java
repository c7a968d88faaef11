/*
 * Retrofit endpoint that POSTs for the move guide configuration wrapped in ApiResponse.
 */
package com.dalrario.kwik.moveguide.api;

import com.dalrario.kwik.module.impl.move.model.MoveGuideResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface GuideApi {

  @POST("go/config/guide")
  Observable<ApiResponse<MoveGuideResponse>> fetchGuideConfig();
}
