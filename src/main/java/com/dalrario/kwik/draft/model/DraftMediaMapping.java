package com.dalrario.kwik.draft.model;

import com.google.gson.annotations.SerializedName;

/** A media file of an edit and its copy kept in the draft. */
public class DraftMediaMapping {
  @SerializedName("originPath")
  public String originPath;
  @SerializedName("draftPath")
  public String draftPath;

  public DraftMediaMapping(String originPath, String draftPath) {
    this.originPath = originPath;
    this.draftPath = draftPath;
  }
}
