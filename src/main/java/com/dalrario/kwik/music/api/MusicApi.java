package com.dalrario.kwik.music.api;

import com.dalrario.kwik.model.response.MusicListResponse;
import com.dalrario.kwik.model.response.MusicListWithIdsResponse;
import com.dalrario.kwik.model.response.MusicTabResponse;
import com.dalrario.kwik.model.response.ResponseConstants;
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
 * The music picker's service: the channels, the music of a category (0: the user's favourites)
 * and of a channel, a page at a time by pcursor (null: the first page), and taking a favourite
 * back.
 */
public interface MusicApi {
  static MusicApi getInstance() {
    return Holder.INSTANCE;
  }

  /** The channels, under "channels". */
  @POST("go/music/channels")
  Observable<ApiResponse<MusicTabResponse>> fetchChannels();

  @FormUrlEncoded
  @POST("go/music/category")
  Observable<ApiResponse<MusicListResponse>> fetchCategoryMusics(
      @Field("categoryId") int categoryId, @Field("pcursor") String pcursor,
      @Field("count") int count);

  @FormUrlEncoded
  @POST("go/music/channel")
  Observable<ApiResponse<MusicListWithIdsResponse>> fetchMusicsWithIds(
      @Field("channelId") long channelId, @Field("type") int type,
      @Field("pcursor") String pcursor, @Field("count") int count);

  @FormUrlEncoded
  @POST("go/music/favorite/cancel")
  Observable<ApiResponse<ResponseConstants>> unfavorite(@Field("musicId") String musicId,
      @Field("type") int type);

  /** Built on the first getInstance call; class initialisation makes that happen once. */
  final class Holder {
    static final MusicApi INSTANCE =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(MusicApi.class);
  }
}
