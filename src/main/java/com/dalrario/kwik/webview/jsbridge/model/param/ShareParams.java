/*
 * Gson request model with a callback name and a nested paramObject holding image URL, platform,
 * site URL and description strings.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 分享
 *
 */
public class ShareParams {
  @SerializedName("paramObject")
  public ShareContent paramObject;
  @SerializedName("callback")
  public String callback;

  public static class ShareContent {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("platform")
    public String platform;
    @SerializedName("siteUrl")
    public String siteUrl;
    @SerializedName("desc")
    public String desc;
  }
}
