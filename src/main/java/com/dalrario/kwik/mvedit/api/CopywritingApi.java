/*
 * Retrofit declaration of a body-less POST that returns the MV copywriting config as an
 * Observable.
 */
package com.dalrario.kwik.mvedit.api;

import com.dalrario.kwik.mvedit.model.MvCopywriting;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface CopywritingApi {
   @POST("go/config/mvCopywriting")
   Observable<ApiResponse<MvCopywriting>> fetchCopywriting();
}
