package com.dalrario.kwik.module.impl.edit.params;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MusicInfo;

/** The editor's source when it opens on recorded or picked videos. */
public class VideoParams {
  @SerializedName("videoPaths")
  public String[] videoPaths;
  /** Whether the videos keep their own sound. */
  @SerializedName("enableRawVolume")
  public boolean enableRawVolume = true;
  @SerializedName("recordSource")
  public String recordSource;
  /** The music recorded with the videos, if any. */
  @SerializedName("musicInfo")
  public MusicInfo musicInfo;
  @SerializedName("projectInfoJson")
  public String projectInfoJson;
  /** Recorded without music. */
  @SerializedName("noMusic")
  public boolean noMusic;
  /** The recording's settings, as JSON. */
  @SerializedName("recordInfoJson")
  public String recordInfoJson;

  public VideoParams(String[] videoPaths) {
    this.videoPaths = videoPaths;
  }
}
