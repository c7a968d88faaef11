/*
 * Gson request model carrying a mobile number string and a content string.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

public final class SmsParams{
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("content")
    public String content;
}
