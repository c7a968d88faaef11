package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Carries only the "voice_key" string. It is null if the key is absent.
 */
public class VoiceKeyResponse {
    @SerializedName("voice_key")
    public String voiceKey;
}
