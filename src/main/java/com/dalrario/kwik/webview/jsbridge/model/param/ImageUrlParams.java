/*
 * Gson request model holding a single image URL string under imgUrl.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

public class ImageUrlParams {

  @SerializedName("imgUrl")
  public String imgUrl;
}
