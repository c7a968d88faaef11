package com.dalrario.kwik.api;

import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.model.response.ConfigWrapperResponse;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.model.response.MusicListWithIdsResponse;
import com.dalrario.kwik.model.response.NotifyListResponse;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import com.dalrario.kwik.model.response.RefreshTokenResponse;
import com.dalrario.kwik.model.response.RequestPeriodResponse;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.model.response.StartupResponse;
import com.dalrario.kwik.model.response.TagItemResponse;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.retrofit.model.ApiResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's general backend service (ApiClient.getService()). Paths are relative to the API
 * router's base URL (see ApiRouterConfig); a null field is left out of the form.
 */
public interface ApiService {
  /** The server experiment config. */
  @POST("go/config/experiment")
  Observable<ApiResponse<ConfigWrapperResponse>> fetchConfig();

  /** The app config (home's feed tabs, the upload mode, ...), fetched at the start. */
  @POST("go/config/app")
  Observable<ApiResponse<ConfigResponse>> fetchAppConfig();

  /** The start-up config (part-file uploads, the HTTP DNS config, ...), fetched at the start. */
  @POST("go/config/startup")
  Observable<ApiResponse<StartupResponse>> fetchStartupConfig();

  /** Uploads a batch of logs to the logger's own path. */
  @FormUrlEncoded
  @POST
  Observable<ApiResponse<RequestPeriodResponse>> uploadLog(@Url String path,
      @FieldMap Map<String, String> body);

  /** Likes ("0") or cancels the like of ("1") a photo seen in a list. */
  @FormUrlEncoded
  @POST("go/photo/like")
  Observable<ApiResponse<ResponseConstants>> likePhoto(@Field("user_id") String userId,
      @Field("photo_id") String photoId, @Field("cancel") String cancel,
      @Field("pcursor") String pcursor, @Field("filterBy") String filterBy,
      @Field("orderBy") String orderBy, @Field("keyword") String keyword);

  /** The feed of one photo, as a page of one. */
  @FormUrlEncoded
  @POST("go/photo/info")
  Observable<ApiResponse<FeedListResponse>> fetchPhoto(@Field("photoId") String photoId);

  /** A user's profile with their counts; the token is the asking user's. */
  @FormUrlEncoded
  @POST("go/user/profile")
  Observable<ApiResponse<UserProfileResponse>> fetchUserProfile(@Field("userId") String userId,
      @Field("token") String token);

  /** A user's posts, a page at a time (pcursor: null for the first page). */
  @FormUrlEncoded
  @POST("go/feed/profile")
  Observable<ApiResponse<FeedListResponse>> fetchUserPhotos(@Field("userId") String userId,
      @Field("pcursor") String pcursor);

  /** Makes the image of the "file" part the signed-in user's avatar; the reply is their profile. */
  @Multipart
  @POST("go/user/avatar")
  Observable<ApiResponse<UserInfo>> updateAvatar(@Part MultipartBody.Part file);

  @FormUrlEncoded
  @POST("go/notify/list")
  Observable<ApiResponse<NotifyListResponse>> getNotifyList(@Field("type") int type,
      @Field("page") int page, @Field("pcursor") String pcursor,
      @Field("latest_insert_time") Long latestInsertTime);

  @FormUrlEncoded
  @POST("go/notify/official")
  Observable<ApiResponse<OfficialMessageResponse>> getOfficialMessages(
      @Field("userId") String userId, @Field("pcursor") String pcursor);

  @FormUrlEncoded
  @POST("go/comment/delete")
  Observable<ApiResponse<ResponseConstants>> deleteComment(@Field("commentId") String commentId);

  /** Users to recommend; type says where they are shown. A single page. */
  @FormUrlEncoded
  @POST("go/user/recommend")
  Observable<ApiResponse<UserPageResponse>> fetchUsers(@Field("type") int type,
      @Field("userId") String userId);

  /** Follows (favorite true) or unfollows a tag. */
  @FormUrlEncoded
  @POST("go/tag/favorite")
  Observable<ApiResponse<ResponseConstants>> followTag(@Field("tagId") String tagId,
      @Field("type") int type, @Field("favorite") boolean favorite);

  @FormUrlEncoded
  @POST("go/music/search")
  Observable<ApiResponse<MusicListWithIdsResponse>> searchMusic(@Field("keyword") String keyword,
      @Field("ussid") String ussid, @Field("type") int type, @Field("pcursor") String pcursor);

  @FormUrlEncoded
  @POST("go/log/pymk")
  Observable<ApiResponse<ResponseConstants>> logPymk(@Field("log") String content);

  @FormUrlEncoded
  @POST("go/relation/block")
  Observable<ApiResponse<ResponseConstants>> blockUser(@Field("ownerUid") String ownerId,
      @Field("blockedUid") String userId, @Field("page_ref") String pageRef,
      @Field("referer") String referer);

  @FormUrlEncoded
  @POST("go/relation/block/cancel")
  Observable<ApiResponse<ResponseConstants>> unblockUser(@Field("ownerUid") String ownerId,
      @Field("blockedUid") String userId, @Field("page_ref") String pageRef,
      @Field("referer") String referer);

  @FormUrlEncoded
  @POST("go/token/refresh")
  Observable<ApiResponse<RefreshTokenResponse>> refreshToken(@Field("passToken") String passToken,
      @Field("sid") String sid);

  @FormUrlEncoded
  @POST("go/tag/search")
  Observable<ApiResponse<TagItemResponse>> searchTags(@Field("keyword") String keyword,
      @Field("pcursor") String pcursor, @Field("ussid") String ussid, @Field("count") int count);

  /** Uploads the encoded contact list; all says whether it replaces the stored one. */
  @FormUrlEncoded
  @POST("go/contacts/upload")
  Observable<ApiResponse<ResponseConstants>> uploadContacts(@Field("contacts") String contacts,
      @Field("all") boolean all);
}
