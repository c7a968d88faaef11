/*
 * Gson result whose result field is fixed at 1 by its sole constructor, matching the documented
 * object.
 */
package com.dalrario.kwik.webview.jsbridge.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 总是成功结果
 *
 * {
 *   "result": 1
 * }
 *
 */
public final class SuccessResult {

  @SerializedName("result")
  public final int result;

  public SuccessResult() {
    result = 1;
  }

}
