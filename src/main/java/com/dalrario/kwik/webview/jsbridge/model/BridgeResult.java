/*
 * Gson-serialized bridge result pairing an integer result code with an error message, given either
 * as text or as a string resource resolved through the app context.
 */
package com.dalrario.kwik.webview.jsbridge.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.AppContext;

/**
 *
 * 简单结果
 *
 */
public final class BridgeResult {

  @SerializedName("result")
  public final int result;

  @SerializedName("error_msg")
  public final String errorMsg;

  public BridgeResult(int result, String error_msg) {
    this.result = result;
    this.errorMsg = error_msg;
  }

  public BridgeResult(int result, int error_msg_res_id) {
    this(result, AppContext.get().getString(error_msg_res_id));
  }

}
