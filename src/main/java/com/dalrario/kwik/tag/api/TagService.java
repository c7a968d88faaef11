/*
 * Declares the Retrofit endpoints for tag, music and UGC-audio feeds, trend tags and tag
 * validation. Every method is a form-encoded POST whose result comes back as an RxJava Observable
 * of an ApiResponse, and TagServiceProvider builds the instance.
 */
package com.dalrario.kwik.tag.api;

import com.dalrario.kwik.model.response.ExistLegalResponse;
import com.dalrario.kwik.model.response.TagRecommendResponse;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.kwik.tag.model.TagMusicHolder;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TagService {
    /**
     * The UGC and music feeds take count as an int. fetchTagFeed sends count as a String instead,
     * together with both tagId and tagName and its tab fields.
     */
    @POST("go/audio/ugc/feed")
    @FormUrlEncoded
    Observable<ApiResponse<MusicTagResponse>> fetchUgcFeed(@Field("ugc_photo_id") String ugcPhotoId, @Field("sort_type") int sortType, @Field("pcursor") String pcursor, @Field("count") int count);

    /**
     * This path starts with a slash, unlike the others, so Retrofit resolves it from the host root
     * rather than appending it to the base URL's path.
     */
    @POST("/rest/go/music/get")
    @FormUrlEncoded
    Observable<ApiResponse<TagMusicHolder>> fetchMusic(@Field("musicId") String musicId);

    @POST("go/audio/music/feed")
    @FormUrlEncoded
    Observable<ApiResponse<MusicTagResponse>> fetchMusicFeed(@Field("music_id") String musicId, @Field("sort_type") int sortType, @Field("pcursor") String pcursor, @Field("count") int count);

    @POST("go/feed/tag")
    @FormUrlEncoded
    Observable<ApiResponse<TagDetailResponse>> fetchTagFeed(@Field("pcursor") String pcursor, @Field("tagId") String tagId, @Field("tagName") String tagName, @Field("tabId") int tabId, @Field("tabSource") String tabSource, @Field("count") String count);

    @POST("go/tag/operateTrend")
    @FormUrlEncoded
    Observable<ApiResponse<TagRecommendResponse>> fetchTrendTags(@Field("count") int count);

    @POST("go/tag/validate")
    @FormUrlEncoded
    Observable<ApiResponse<ExistLegalResponse>> validateTag(@Field("tag") String tag);
}
