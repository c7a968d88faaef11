package com.dalrario.kwik.draft.model;

import com.google.gson.annotations.SerializedName;

/** A draft's record (its info.dat): its id and the media type of what it publishes (3: a picture). */
public class Draft {
  @SerializedName("id")
  public String id;
  @SerializedName("type")
  public int type;

  public Draft(String id, int type) {
    this.id = id;
    this.type = type;
  }
}
