package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only "key". It is null when the response omits it.
 */
public class KeyResponse {
    @SerializedName("key")
    public String key;
}
