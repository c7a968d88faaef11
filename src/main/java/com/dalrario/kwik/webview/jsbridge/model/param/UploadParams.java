/*
 * Gson request model with an upload token, source types defaulting to album and camera, a size
 * limit and a callback name.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class UploadParams {
    @SerializedName("uploadToken") public String uploadToken;
    @SerializedName("sourceType") public List<String> sourceType = Arrays.asList("album", "camera");
    /**
     * There is no initializer here, so an omitted maxFileSize is 0, unlike the MAX_VALUE default
     * in ImagePickParams.
     */
    @SerializedName("maxFileSize") public int maxFileSize;
    @SerializedName("callback") public String callback;

}
