package com.dalrario.kwik.follow.api;

import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.model.response.TagListResponse;
import com.dalrario.kwik.model.response.UserListResponse2;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * Paths are relative to the base URL of the API router that FollowApiProvider configures.
 */
public interface FollowApi {
    @o(a = "go/tag/favorite/list")
    @e
    k<ApiResponse<TagListResponse>> fetchFavoriteTags(@c(a = "pcursor") String pcursor, @c(a = "limit") int limit);

    /**
     * page and latestInsertTime are boxed, so callers may pass null; followType is a primitive and
     * always has a value.
     */
    @o(a = "go/relation/fol")
    @e
    k<ApiResponse<UserListResponse2>> fetchFollowList(@c(a = "touid") String userId, @c(a = "ftype") int followType, @c(a = "page") Integer page, @c(a = "pcursor") String pcursor, @c(a = "latest_insert_time") Long latestInsertTime);

    @o(a = "go/relation/follow")
    @e
    k<ApiResponse<ResponseConstants>> followUser(@c(a = "touid") String userId, @c(a = "ussid") String sessionId, @c(a = "ftype") int followType, @c(a = "act_ref") String actRef, @c(a = "page_ref") String pageRef, @c(a = "referer") String referer);
}
