/*
 * Declares the push backend endpoints as a Retrofit interface whose calls return RxJava
 * Observables. fetchConfig is a bare POST with no body, while the other three send form-encoded
 * fields. The bind reply wraps a PushConfig, and the two stat calls are used for fire-and-forget
 * reporting.
 */
package com.dalrario.kwik.push.core.api;

import io.reactivex.Observable;

import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.push.core.model.payload.PushConfig;
import com.dalrario.kwik.push.core.model.payload.PushMessageList;
import com.dalrario.retrofit.model.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushApi {
    @POST("go/push/get")
    Observable<PushMessageList> fetchConfig();

    @FormUrlEncoded
    @POST("go/push/bind")
    Observable<ApiResponse<PushConfig>> bindProvider(@Field("provider") String provider, @Field("provider_token") String providerToken, @Field("startup_source") String source);

    /**
     * process_status receives the outcome strings PushStatistics.reportReceived passes, such as
     * "notified", "discard" or "duplicated".
     */
    @FormUrlEncoded
    @POST("go/push/stat/receive")
    Observable<ApiResponse<ResponseConstants>> reportReceive(
            @Field("provider") String provider,
            @Field("message_id") String messageId,
            @Field("server_key") String serverKey,
            @Field("process_status") String processStatus,
            @Field("startup_source") String source);

    @FormUrlEncoded
    @POST("go/push/stat/click")
    Observable<ApiResponse<ResponseConstants>> reportClick(@Field("provider") String provider, @Field("message_id") String messageId, @Field("server_key") String serverKey);
}
