package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.detail.api.response.AddCommentResponse;
import com.dalrario.kwik.detail.api.response.DeleteCommentResponse;
import com.dalrario.kwik.model.SubComment;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.model.response.VoiceKeyResponse;
import com.dalrario.retrofit.model.ApiResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/** What the detail page asks of a photo's comments (DetailApi.get()). */
public interface DetailApiService {
  /**
   * Adds a comment to the photo of the user userId; a reply names the comment and the author it
   * answers (empty for a top-level comment). source "0" is the comment input; type is "0" for
   * text, "1" for a voice comment with the key that uploadVoice gave.
   */
  @FormUrlEncoded
  @POST("go/comment/add")
  Observable<ApiResponse<AddCommentResponse>> addComment(@Field("photo_id") String photoId,
      @Field("user_id") String userId, @Field("referer") String referer,
      @Field("content") String content, @Field("reply_to") String replyAuthorId,
      @Field("replyToCommentId") String replyCommentId, @Field("source") String source,
      @Field("type") String type, @Field("voiceKey") String voiceKey);

  /** Uploads a recorded voice (the parts "duration" in ms and "file"); the reply has its key. */
  @Multipart
  @POST("go/comment/voice/upload")
  Observable<ApiResponse<VoiceKeyResponse>> uploadVoice(@PartMap Map<String, RequestBody> params,
      @Part MultipartBody.Part file);

  /** The replies to a comment after the cursor that the last page (or the list) gave. */
  @FormUrlEncoded
  @POST("go/comment/sublist")
  Observable<ApiResponse<SubComment>> loadSubComments(@Field("photoId") String photoId,
      @Field("user_id") String userId, @Field("rootCommentId") String commentId,
      @Field("pcursor") String cursor);

  /** Likes (like true) or takes back the like of a comment, for the user userId. */
  @FormUrlEncoded
  @POST("go/comment/like")
  Observable<ApiResponse<ResponseConstants>> like(@Field("like") boolean like,
      @Field("commentId") String commentId, @Field("photoId") String photoId,
      @Field("userId") String userId);

  /** Deletes a comment with its replies; the reply lists the ids deleted. */
  @FormUrlEncoded
  @POST("go/comment/delete")
  Observable<ApiResponse<DeleteCommentResponse>> deleteComment(@Field("commentId") String commentId,
      @Field("photoId") String photoId, @Field("user_id") String photoUserId);
}
