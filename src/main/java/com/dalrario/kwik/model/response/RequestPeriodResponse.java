package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class RequestPeriodResponse {

    /**
     * Milliseconds, per the key. It is 0 when the server omits it.
     */
    @SerializedName("nextRequestPeriodInMs")
    public long nextRequestPeriodInMs;
}
