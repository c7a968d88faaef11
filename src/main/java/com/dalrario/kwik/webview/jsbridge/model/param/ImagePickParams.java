/*
 * Gson request model for picking images; the field initializers act as defaults that remain
 * whenever the JSON omits a key.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 图片选取参数
 *
 */
public final class ImagePickParams{
  @SerializedName("count")
  public int count = 1;
  @SerializedName("sourceType")
  public List<String> sourceType = Arrays.asList("album", "camera");
  /**
   * Integer.MAX_VALUE for the size and dimension limits means no practical limit unless the page
   * sets one.
   */
  @SerializedName("maxFileSize")
  public int maxFileSize = Integer.MAX_VALUE;
  @SerializedName("maxWidth")
  public int maxWidth = Integer.MAX_VALUE;
  @SerializedName("maxHeight")
  public int maxHeight = Integer.MAX_VALUE;
  @SerializedName("callback")
  public String callback;
}
