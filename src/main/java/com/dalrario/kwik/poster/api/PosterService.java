/*
 * Retrofit interface: fetchResources sends a POST with no body to the poster resource path and
 * emits one wrapped PosterListResponse.
 */
package com.dalrario.kwik.poster.api;

import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface PosterService {
    @POST("go/config/poster/resource")
    Observable<ApiResponse<PosterListResponse>> fetchResources();
}
