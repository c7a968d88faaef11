package com.dalrario.kwik.mvedit.api;

import com.dalrario.kwik.mvedit.model.MvCopywriting;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

/**
 * ApiProvider.getApi() returns the shared instance of this service.
 */
public interface CopywritingApi {
   @o(a = "go/config/mvCopywriting")
   k<ApiResponse<MvCopywriting>> fetchCopywriting();
}
