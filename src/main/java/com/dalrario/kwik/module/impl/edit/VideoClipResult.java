package com.dalrario.kwik.module.impl.edit;

import com.google.gson.annotations.SerializedName;

/** The part of a video kept by a trim, in milliseconds of the source, and the video's width. */
public class VideoClipResult {
  @SerializedName("startTime")
  public long startTime;
  @SerializedName("endTime")
  public long endTime;
  @SerializedName("duration")
  public long duration;
  @SerializedName("width")
  public int width;

  public VideoClipResult() {
  }

  public VideoClipResult(long startTime, long endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = endTime - startTime;
  }

  public long getDuration() {
    return endTime - startTime;
  }
}
