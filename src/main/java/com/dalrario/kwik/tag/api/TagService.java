package com.dalrario.kwik.tag.api;

import com.dalrario.kwik.model.response.ExistLegalResponse;
import com.dalrario.kwik.model.response.TagRecommendResponse;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.kwik.tag.model.TagMusicHolder;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

public interface TagService {
    /**
     * The paged feeds take a cursor string and a page size, and return MusicTagResponse for both
     * ugc and music sources.
     */
    @o(a = "go/audio/ugc/feed")
    @e
    k<ApiResponse<MusicTagResponse>> fetchUgcFeed(@c(a = "ugc_photo_id") String ugcPhotoId, @c(a = "sort_type") int sortType, @c(a = "pcursor") String pcursor, @c(a = "count") int count);

    @o(a = "/rest/go/music/get")
    @e
    k<ApiResponse<TagMusicHolder>> fetchMusic(@c(a = "musicId") String musicId);

    @o(a = "go/audio/music/feed")
    @e
    k<ApiResponse<MusicTagResponse>> fetchMusicFeed(@c(a = "music_id") String musicId, @c(a = "sort_type") int sortType, @c(a = "pcursor") String pcursor, @c(a = "count") int count);

    /**
     * In this call count is sent as a String, while the other calls send it as an int.
     */
    @o(a = "go/feed/tag")
    @e
    k<ApiResponse<TagDetailResponse>> fetchTagFeed(@c(a = "pcursor") String pcursor, @c(a = "tagId") String tagId, @c(a = "tagName") String tagName, @c(a = "tabId") int tabId, @c(a = "tabSource") String tabSource, @c(a = "count") String count);

    /**
     * Takes a page size and returns no cursor, so trend tags come back as a single page.
     */
    @o(a = "go/tag/operateTrend")
    @e
    k<ApiResponse<TagRecommendResponse>> fetchTrendTags(@c(a = "count") int count);

    @o(a = "go/tag/validate ")
    @e
    k<ApiResponse<ExistLegalResponse>> validateTag(@c(a = "tag") String tag);
}
