/*
 * Gson request model with a callback name and a nested paramObject whose only field is a desc
 * string.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

public class CallbackDescParams {
    @SerializedName("callback") public String callback;
    @SerializedName("paramObject") public DescParam paramObject;

    public static class DescParam {
        @SerializedName("desc") public String desc;
    }
}
