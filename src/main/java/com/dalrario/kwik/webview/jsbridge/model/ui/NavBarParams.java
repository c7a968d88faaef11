/*
 * Gson model with a url and a left-top button type that defaults to back when omitted.
 */
package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

public final class NavBarParams {

  @SerializedName("url")
  public String url;

  @SerializedName("leftTopBtnType")
  public String leftTopBtnType = "back";
}
