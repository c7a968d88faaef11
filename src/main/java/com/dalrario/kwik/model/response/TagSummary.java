package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Fields stay at 0 or null when their keys are absent from the JSON.
 */
public final class TagSummary {
  @SerializedName("tagId")
  public long tagId;
  @SerializedName("tag")
  public String tag;
  @SerializedName("photoCount")
  public int photoCount;
}
