/*
 * Gson request model carrying a callback name together with an identifier string.
 */
package com.dalrario.kwik.webview.jsbridge.model.device;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 唯一标志符请求
 *
 */
public final class IdentifierParams {

  @SerializedName("callback")
  public String callback;

  @SerializedName("identifier")
  public String identifier;

}
