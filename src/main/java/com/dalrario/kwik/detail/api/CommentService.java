package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.detail.api.response.CommentResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The comment list of a photo (CommentApi.getService()). */
public interface CommentService {
  /**
   * A page of a photo's top-level comments, each with its first replies; a null pcursor asks for
   * the first page, which starts with the root comment when one is given. authorUserId is the
   * photo's author.
   */
  @FormUrlEncoded
  @POST("go/comment/list")
  Observable<ApiResponse<CommentResponse>> fetchComments(@Field("photoId") String photoId,
      @Field("rootCommentId") String rootId, @Field("user_id") String authorUserId,
      @Field("pcursor") String pcursor);
}
