package com.dalrario.kwik.homepage.guideapi;

import com.dalrario.kwik.homepage.guidemodel.GuideConfig;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

public interface GuideConfigService {
    /**
     * Fetches the active guide list, wrapped in ApiResponse.
     */
    @o(a = "go/config/activeGuide")
    k<ApiResponse<GuideConfig>> fetchGuideConfig();
}
