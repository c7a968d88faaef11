/*
 * Gson result for picked images: result is fixed at 1 and data lists one item per image with its
 * path, type, base64 text and pixel size.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * 图片选取结果
 *
 */
public final class ImageResult {

  @SerializedName("result")
  public final int result;

  @SerializedName("data")
  public List<ImageItem> data;

  public ImageResult() {
    this.result = 1;
  }

  public static final class ImageItem {

    @SerializedName("filePath")
    public String filePath;

    @SerializedName("fileType")
    public String fileType;

    @SerializedName("base64")
    public String base64;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;
  }
}
