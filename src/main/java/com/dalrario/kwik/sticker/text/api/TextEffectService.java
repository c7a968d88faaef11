package com.dalrario.kwik.sticker.text.api;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.kwik.sticker.text.config.TextEffectConfigResponse;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

import io.reactivex.Observable;
import retrofit2.http.POST;

/** The text stickers' fonts. */
public interface TextEffectService {
  @POST("go/edit/text/config")
  Observable<ApiResponse<TextEffectConfigResponse>> getConfig();

  static TextEffectService get() {
    return Holder.service;
  }

  /** Created on first use. */
  final class Holder {
    static final TextEffectService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(TextEffectService.class);
  }
}
