package com.dalrario.kwik.homepage.feed.api;

import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home feed services: the feeds of a home tab (by its tag id) and the following feed, a page
 * at a time by pcursor.
 * The experiment service sends the same requests through a service of its own.
 */
public final class FeedApis {
  private FeedApis() {
  }

  public interface FeedService {
    /** A null pcursor asks for the first page; type is the feed type of the tab. */
    @POST("go/feed/tag")
    @FormUrlEncoded
    Observable<ApiResponse<FeedListResponse>> fetchTagFeeds(@Field("coldStart") boolean coldStart,
        @Field("pcursor") String pcursor, @Field("type") int type, @Field("tagId") int tagId);

    /** The feeds of the users the signed-in user follows; a null pcursor asks for the first page. */
    @POST("go/feed/follow")
    @FormUrlEncoded
    Observable<ApiResponse<FeedListResponse>> fetchFollowFeeds(@Field("coldStart") boolean coldStart,
        @Field("pcursor") String pcursor);
  }

  public static FeedService getService() {
    return Holder.service;
  }

  public static FeedService getExperimentService() {
    return ExperimentHolder.service;
  }

  private static final class Holder {
    static final FeedService service = create();
  }

  private static final class ExperimentHolder {
    static final FeedService service = create();
  }

  private static FeedService create() {
    return RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
        .build().create(FeedService.class);
  }
}
