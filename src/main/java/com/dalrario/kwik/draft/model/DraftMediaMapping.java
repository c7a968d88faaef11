package com.dalrario.kwik.draft.model;

import com.google.gson.annotations.SerializedName;

/** A media file a draft uses (originPath) and the draft's own copy of it (draftPath). */
public class DraftMediaMapping {
  @SerializedName("originPath")
  public final String originPath;
  @SerializedName("draftPath")
  public final String draftPath;

  public DraftMediaMapping(String originPath, String draftPath) {
    this.originPath = originPath;
    this.draftPath = draftPath;
  }
}
