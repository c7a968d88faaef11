/*
 * Gson model of an auth event: a type string plus a nested data object carrying a token string.
 */
package com.dalrario.kwik.webview.jsbridge.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 授权返回事件
 *
 */
public final class AuthEvent {

  @SerializedName("type")
  public String type;

  @SerializedName("data")
  public AuthToken data;

  public static class AuthToken {

    @SerializedName("token")
    public String token;

  }
}
