/*
 * Retrofit declaration of a form-encoded POST that fetches profiles for the users given in userIds
 * and returns them as a UserProfileResponse wrapped in ApiResponse.
 */
package com.dalrario.kwik.message.profile;

import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProfileApi {
  @FormUrlEncoded
  @POST("go/user/profile/list")
  Observable<ApiResponse<UserProfileResponse>> fetchUserProfiles(
    @Field("userIds") String userIds
  );
}
