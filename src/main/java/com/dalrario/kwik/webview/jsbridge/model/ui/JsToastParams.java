package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Toast 参数
 *
 * {
 *   "type": "success", // normal, success, error
 *   "text": "成功"
 * }
 *
 */
public final class JsToastParams {

  @SerializedName("text")
  public String text;

  @SerializedName("type")
  public Type type;


  /**
   * Gson maps unknown type strings to null, so type can be null.
   */
  public enum Type {
    @SerializedName("normal")
    NORMAL, @SerializedName("success")
    SUCCESS, @SerializedName("error")
    ERROR
  }
}
