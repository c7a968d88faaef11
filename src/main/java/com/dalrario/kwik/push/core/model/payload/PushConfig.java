/*
 * Gson model carrying the bind_interval_ms value returned by the bind endpoint.
 */
package com.dalrario.kwik.push.core.model.payload;

import com.google.gson.annotations.SerializedName;

public class PushConfig {
    @SerializedName("bind_interval_ms")
    public long bindIntervalMs;
}
