package com.dalrario.kwik.poster.api;

import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

public interface PosterService {
    /**
     * Fetches the poster resource list from this relative path, with no parameters.
     */
    @o(a = "go/config/poster/resource")
    k<ApiResponse<PosterListResponse>> fetchResources();
}
