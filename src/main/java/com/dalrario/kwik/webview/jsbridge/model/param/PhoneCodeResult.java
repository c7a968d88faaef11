/*
 * Gson result pairing a fixed result of 1 with the phone code string passed to its constructor.
 */
package com.dalrario.kwik.webview.jsbridge.model.param;

import com.google.gson.annotations.SerializedName;

public class PhoneCodeResult {
    @SerializedName("result") public final int result;
    @SerializedName("phoneCode") public final String phoneCode;

    public PhoneCodeResult(String phoneCode) {
        this.result = 1;
        this.phoneCode = phoneCode;
    }
}
