/*
 * Declares a Retrofit endpoint that posts a template id as a form field and emits the wrapped
 * template holder as an Observable.
 */
package com.dalrario.kwik.transfer.api;

import io.reactivex.Observable;

import com.dalrario.kwik.module.impl.mv.model.MVTemplateHolder;
import com.dalrario.retrofit.model.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TemplateApi {
  @FormUrlEncoded
  @POST("go/config/mvTemplateWithId")
  Observable<ApiResponse<MVTemplateHolder>> loadTemplate(@Field("templateId") String templateId);
}
