package com.dalrario.kwik.musiceffect.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.avee.facemagic.AveePreset;

/** A music effect laid over an MV: its id, its kind, and whether it follows the media's own sound. */
public class MusicEffectParams {
  @SerializedName("id")
  public String id;
  @SerializedName("presetType")
  public AveePreset.AveePresetType presetType;
  @SerializedName("useMediaAudio")
  public boolean useMediaAudio;
}
