package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only the "phone" value. It stays null when the response omits the key.
 */
public class PhoneResponse {
    @SerializedName("phone")
    public String phone;
}
