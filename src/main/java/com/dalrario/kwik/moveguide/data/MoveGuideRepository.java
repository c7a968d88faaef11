package com.dalrario.kwik.moveguide.data;

import com.dalrario.kwik.module.impl.move.model.MoveGuideResponse;
import com.dalrario.kwik.moveguide.api.GuideServiceProvider;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

/** The move guide config from the server. */
public final class MoveGuideRepository {
  private MoveGuideRepository() {
  }

  /** The guide config; fails with the server's error when its result isn't OK. */
  public static Observable<MoveGuideResponse> fetchGuide() {
    return GuideServiceProvider.getService().fetchGuideConfig().map(new ResponseMapper<>());
  }
}
