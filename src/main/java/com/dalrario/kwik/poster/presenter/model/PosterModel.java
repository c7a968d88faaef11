/*
 * Poster editing state shared by the presenters and saved as draft JSON by DraftUtils. The
 * serialized names fix the JSON keys, so existing drafts stay readable after a field rename only
 * if its annotation stays the same.
 */
package com.dalrario.kwik.poster.presenter.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.poster.model.PosterItem;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class PosterModel {

    @SerializedName("poster")
    public PosterItem poster;
    @SerializedName("musicInfo")
    public MusicInfo musicInfo;
    @SerializedName("volumeInfo")
    public VolumeInfo volumeInfo;
    @SerializedName("passThroughParams")
    public PassThroughParams passThroughParams;
    @SerializedName("draftId")
    public String draftId;
    @SerializedName("publishDirName")
    public String publishDirName;
    /**
     * Gson skips transient fields, so the editor project is never written to a draft, and a model
     * loaded from one has it null.
     */
    public transient EditorSdk2.VideoEditorProject project;
}
