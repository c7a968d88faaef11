package com.dalrario.kwik.moveedit.presenter.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * A move edit: the photo, its editor project, the move effect drawn on it and what the edit passes
 * on to publish; a draft keeps it as its JSON (MoveEditStore).
 */
public class MoveEditModel {
  @SerializedName("imagePath")
  public String imagePath;

  @SerializedName("passThroughParams")
  public PassThroughParams passThroughParams = new PassThroughParams();

  @SerializedName("sdkProject")
  public EditorSdk2.VideoEditorProject sdkProject;

  @SerializedName("moveEditInfo")
  public MoveEditInfo info = new MoveEditInfo();

  /** The draft the edit was opened from or kept in (null: none). */
  @SerializedName("draftId")
  public String draftId;
}
