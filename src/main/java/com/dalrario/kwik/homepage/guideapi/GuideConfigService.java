/*
 * Retrofit declaration of one POST request, with no parameters, returning the active guide
 * configuration wrapped in ApiResponse as an RxJava Observable.
 */
package com.dalrario.kwik.homepage.guideapi;

import com.dalrario.kwik.homepage.guidemodel.GuideConfig;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface GuideConfigService {
    @POST("go/config/activeGuide")
    Observable<ApiResponse<GuideConfig>> fetchGuideConfig();
}
