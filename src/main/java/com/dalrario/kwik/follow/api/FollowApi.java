/*
 * Declares the Retrofit endpoints for the follow feature, each a form-encoded POST that returns an
 * Observable of an ApiResponse. fetchFavoriteTags pages through favorite tags by cursor.
 * fetchFollowList pages through a user's follow relations. followUser changes a follow relation
 * and sends referral context with it.
 */
package com.dalrario.kwik.follow.api;

import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.model.response.TagListResponse;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowApi {
    @POST("go/tag/favorite/list")
    @FormUrlEncoded
    Observable<ApiResponse<TagListResponse>> fetchFavoriteTags(@Field("pcursor") String pcursor, @Field("limit") int limit);

    @POST("go/relation/fol")
    @FormUrlEncoded
    Observable<ApiResponse<UserListResponse>> fetchFollowList(@Field("touid") String userId, @Field("ftype") int followType, @Field("page") Integer page, @Field("pcursor") String pcursor, @Field("latest_insert_time") Long latestInsertTime);

    /**
     * followType is sent under the same ftype field name as in fetchFollowList.
     */
    @POST("go/relation/follow")
    @FormUrlEncoded
    Observable<ApiResponse<ResponseConstants>> followUser(@Field("touid") String userId, @Field("ussid") String sessionId, @Field("ftype") int followType, @Field("act_ref") String actRef, @Field("page_ref") String pageRef, @Field("referer") String referer);
}
