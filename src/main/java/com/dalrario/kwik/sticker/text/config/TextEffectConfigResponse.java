package com.dalrario.kwik.sticker.text.config;

import com.google.gson.annotations.SerializedName;

/** The server's (or the bundled asset's) text effect config. */
public class TextEffectConfigResponse {
  @SerializedName("config")
  public TextEffectConfig config;
}
