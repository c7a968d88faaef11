/*
 * Declares the Retrofit endpoints for MV templates. One POST fetches the pinned templates, and the
 * other fetches further pages by cursor. Both return an RxJava Observable of the wrapped response.
 */
package com.dalrario.kwik.mvlibrary.api

import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse
import com.dalrario.retrofit.model.ApiResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MVTemplateApi {

  @POST("go/config/pinTemplate")
  fun fetchPinTemplates(): Observable<ApiResponse<MVTemplateResponse>>

  /**
   * Form encoding is needed because the cursor travels as a form field. Retrofit leaves a null
   * pcursor out of the body.
   */
  @POST("go/config/moreTemplate")
  @FormUrlEncoded
  fun fetchMoreTemplates(@Field("pcursor") pcursor : String?): Observable<ApiResponse<MVTemplateResponse>>
}
