package com.dalrario.kwik.yodaweb.bridge.api;

import com.dalrario.kwik.module.impl.mv.model.MVTemplateHolder;
import com.dalrario.kwik.transfer.api.TemplateServiceHolder;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

/** The server calls of the Yoda pages' functions. */
public final class BridgeApi {
  public static final BridgeApi instance = new BridgeApi();

  private BridgeApi() {
  }

  /** The MV template of the id (go/config/mvTemplateWithId, the template service's call). */
  public Observable<ApiResponse<MVTemplateHolder>> fetchTemplate(String templateId) {
    return TemplateServiceHolder.getTemplateApi().loadTemplate(templateId);
  }
}
