package com.dalrario.kwik.moveguide.api;

import com.dalrario.kwik.module.impl.move.model.MoveGuideResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

/**
 * The guide config response comes wrapped in ApiResponse.
 */
public interface GuideApi {

  @o(a = "go/config/guide")
  k<ApiResponse<MoveGuideResponse>> fetchGuideConfig();
}
