package com.dalrario.kwik.sticker.icon.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.kwik.sticker.icon.model.StickerList;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The icon stickers: a tab's stickers ("stickers", paged by cursor) and a search's ("giphys"). */
public interface StickerService {
  @FormUrlEncoded
  @POST("go/sticker/list")
  Observable<ApiResponse<StickerList>> getStickers(@Field("keyword") String keyword,
      @Field("pcursor") String pcursor);

  @FormUrlEncoded
  @POST("go/sticker/giphy")
  Observable<ApiResponse<StickerList>> searchStickers(@Field("keyword") String keyword,
      @Field("offset") int offset);

  static StickerService get() {
    return Holder.service;
  }

  /** Created on first use. */
  final class Holder {
    static final StickerService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(StickerService.class);
  }
}
