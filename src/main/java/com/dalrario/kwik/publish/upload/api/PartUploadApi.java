/*
 * Retrofit interface for segmented uploads: uploadPart sends one piece as multipart with its
 * fields in a map, and publishPart form-posts the final step with a tranId.
 * UploadApis.partUploadApi runs these calls on a dedicated thread pool, so several uploadPart
 * calls can run at the same time.
 */
package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface PartUploadApi {
  @POST("o/upload/part/upload")
  @Multipart
  Observable<ApiResponse<ResponseConstants>> uploadPart(@PartMap Map<String, RequestBody> partParams, @Part MultipartBody.Part file);

  @POST("o/upload/part/publish")
  @FormUrlEncoded
  Observable<ApiResponse<UploadResponse>> publishPart(@FieldMap Map<String, String> bodyParam, @Field("tranId") String tranId);
}
