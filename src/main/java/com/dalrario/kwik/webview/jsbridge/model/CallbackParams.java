/*
 * Gson model carrying only the callback name sent with a bridge request.
 */
package com.dalrario.kwik.webview.jsbridge.model;

import com.google.gson.annotations.SerializedName;

public class CallbackParams {

  @SerializedName("callback")
  public String callback;

}
