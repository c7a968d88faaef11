/*
 * Gson wrapper for the fetchConfig reply, mapping the pushMessages array to PushMessageData items.
 */
package com.dalrario.kwik.push.core.model.payload;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.push.core.model.PushMessageData;

import java.util.List;

public class PushMessageList {
    @SerializedName("pushMessages")
    public List<PushMessageData> pushMessages;
}
