package com.dalrario.kwik.search.api;

import com.dalrario.kwik.model.response.AdListResponse;
import com.dalrario.kwik.model.response.CardListResponse;
import com.dalrario.kwik.model.response.FeedDetailResponse;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.TagsResponse;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The search services: keywords to suggest, the results of a keyword (all kinds at once, or one
 * kind a page at a time by pcursor) and the discovery page's banners, cards and tag groups.
 */
public final class SearchApi {
  private SearchApi() {
  }

  public interface SearchService {
    /** The trending keywords of the search home; each page is the next set. */
    @POST("go/search/trending")
    @FormUrlEncoded
    Observable<ApiResponse<SearchKeywordResponse>> trendingKeywords(@Field("page") int page);

    /** Keywords suggested when a search finds nothing; each page is the next set. */
    @POST("go/search/keywords")
    @FormUrlEncoded
    Observable<ApiResponse<SearchKeywordResponse>> keywords(@Field("page") int page);

    /** Users, tags, music and photos matching keyword, a few of each. */
    @POST("go/search/all")
    @FormUrlEncoded
    Observable<ApiResponse<FeedDetailResponse>> searchAll(@Field("keyword") String keyword,
        @Field("searchId") String searchId);

    /** A page of what keyword finds of a kind: "user", "tag", "music" or "photo". */
    @POST("go/search/{kind}")
    @FormUrlEncoded
    Observable<ApiResponse<FeedDetailResponse>> search(@Path("kind") String kind,
        @Field("keyword") String keyword, @Field("pcursor") String pcursor);

    /** Tag and music groups with some of their photos; a null pcursor asks for the first page. */
    @POST("go/search/recommend/tags")
    @FormUrlEncoded
    Observable<ApiResponse<TagsResponse>> recommendTags(@Field("pcursor") String pcursor);

    @POST("go/search/banners")
    @FormUrlEncoded
    Observable<ApiResponse<AdListResponse>> getBanners(@Field("pcursor") String pcursor);

    @POST("go/search/cards")
    @FormUrlEncoded
    Observable<ApiResponse<CardListResponse>> getCards(@Field("pcursor") String pcursor);
  }

  public static SearchService get() {
    return Holder.service;
  }

  private static final class Holder {
    static final SearchService service = RetrofitFactory.newBuilder(
        new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING)).build()
        .create(SearchService.class);
  }
}
