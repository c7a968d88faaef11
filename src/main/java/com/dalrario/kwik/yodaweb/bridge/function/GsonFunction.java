package com.dalrario.kwik.yodaweb.bridge.function;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.yodaweb.YodaWebActivity;
import com.kwai.yoda.bridge.YodaBaseWebView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** A function of the Yoda pages whose JSON parameters are read as T, the subclass's type argument. */
public abstract class GsonFunction<T> implements YodaBaseWebView.YodaFunction {
  protected final YodaWebActivity activity;

  public GsonFunction(YodaWebActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handle(String command, String sessionId, String params, String callbackId) {
    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    T request = JsonHelper.GSON.fromJson(params, type);
    handle(command, sessionId, request, callbackId);
  }

  public abstract void handle(String name, String sessionId, T request, String callbackId);
}
