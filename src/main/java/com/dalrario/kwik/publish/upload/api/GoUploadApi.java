/*
 * Retrofit interface for the upload endpoints; each method returns an Observable that emits an
 * ApiResponse wrapping its result. Form-encoded methods send plain fields, and multipart methods
 * send a file part with a map of text parts. UploadApis.goUploadApi builds it on the shared
 * networking scheduler. uploadStatus and uploadStatusAndCover post to the same path; the second
 * adds a cover part.
 */
package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.publish.upload.model.CoverUploadResponse;
import com.dalrario.kwik.publish.upload.model.SegmentUploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadToken;
import com.dalrario.kwik.publish.upload.model.UploadGateway;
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

public interface GoUploadApi {
  @POST("go/upload/pic/token")
  @FormUrlEncoded
  Observable<ApiResponse<UploadToken>> getPicToken(@Field("count") int count);

  /**
   * Unlike the other paths, this one starts with "o/", the prefix the PartUploadApi endpoints use.
   * It sends the file size and CRC32 as form fields and returns a SegmentUploadResponse.
   */
  @POST("o/upload/part/key")
  @FormUrlEncoded
  Observable<ApiResponse<SegmentUploadResponse>> getPartKey(@Field("fileSize") long fileSize, @Field("crc32") long crc32);

  @POST("go/upload/file")
  @Multipart
  Observable<ApiResponse<ResponseConstants>> uploadFile(@Part("uploadToken") String uploadToken, @Part MultipartBody.Part file);

  @POST("go/status/upload")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadStatus(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

  /**
   * tranId goes as its own text part in addition to the entries in the params map.
   */
  @POST("go/upload/video")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadVideo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file, @Part("tranId") String tranId);

  /**
   * The ticket argument is sent under the form field name "storageInfo".
   */
  @POST("go/pipeline/publish")
  @FormUrlEncoded
  Observable<ApiResponse<UploadResponse>> publishPipeline(@FieldMap Map<String, String> params, @Field("storageInfo") String ticket, @Field("tranId") String tranId);

  @POST("go/upload/cover")
  @Multipart
  Observable<ApiResponse<CoverUploadResponse>> uploadCover(@Part MultipartBody.Part file);

  @POST("go/status/upload")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadStatusAndCover(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file, @Part MultipartBody.Part cover);

  @POST("go/upload/pic")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadPic(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

  /**
   * Takes no parameters and returns an UploadGateway.
   */
  @POST("go/pipeline/start")
  Observable<ApiResponse<UploadGateway>> startPipeline();
}
