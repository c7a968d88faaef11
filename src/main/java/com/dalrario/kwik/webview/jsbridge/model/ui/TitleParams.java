/*
 * Gson model carrying a single title string, as in the documented sample.
 */
package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Title 数据
 *
 * {
 *   "title" : "title"
 * }
 *
 */
public final class TitleParams {

  @SerializedName("title")
  public String title;

}
