/*
 * Gson request model carrying a url string and a callback name.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

public final class OpenUrlParams {
    @SerializedName("url") public String url;
    @SerializedName("callback") public String callback;
}
