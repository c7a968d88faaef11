/*
 * Gson model carrying one onClick string, as in the documented JSON sample.
 */
package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 点击事件信息
 *
 * {
 *   "onClick": "xxx"
 * }
 *
 */
public final class ClickParams {

  @SerializedName("onClick")
  public String onClick;

}
