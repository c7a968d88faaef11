package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 导航栏上方按钮信息
 *
 * {
 *   "show":  true,
 *   "icon": "base64",
 *   "text":  "share",
 *   "onClick": "xxx"
 * }
 *
 */
public final class NavButtonParams {

  /**
   * Boxed Boolean, so an omitted show stays null, distinct from an explicit false.
   */
  @SerializedName("show")
  public Boolean show;

  @SerializedName("icon")
  public String icon;

  @SerializedName("text")
  public String text;

  @SerializedName("onClick")
  public String onClick;

}
