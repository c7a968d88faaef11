/*
 * Holds the edit session's state with a Gson name per field: template, editor project, picked
 * media, music, volume, essay items and the display switches. Presenters share one instance and
 * change its public fields directly. For example, the text settings presenter replaces
 * project.animatedSubAssets and records where its lyric clips sit through the lyric index range.
 */
package com.dalrario.kwik.mvedit.presenter.state;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.musiceffect.model.MusicEffectParams;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.model.TemplateElement;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class EditState {
    @SerializedName("template")
    public MVTemplate template;
    @SerializedName("project")
    public EditorSdk2.VideoEditorProject project;
    @SerializedName("sourceAnimatedSubAssets")
    public EditorSdk2.AnimatedSubAsset[] sourceAnimatedSubAssets;
    @SerializedName("volumeInfo")
    public VolumeInfo volumeInfo;
    @SerializedName("musicInfo")
    public MusicInfo musicInfo;
    @SerializedName("passThroughParams")
    public PassThroughParams passThroughParams;
    @SerializedName("musicEffect")
    public MusicEffectParams musicEffect;
    @SerializedName("pickedMedias")
    public ArrayList<PickedMedia> pickedMedias;
    @SerializedName("draftId")
    public String draftId;
    @SerializedName("essayId")
    public String essayId;
    @SerializedName("essayItems")
    public ArrayList<MVEssayItem> essayItems;
    @SerializedName("defaultEssayItems")
    public ArrayList<MVEssayItem> defaultEssayItems;
    @SerializedName("isEssayEdited")
    public boolean isEssayEdited;
    /**
     * Starts true for a new instance; the text settings dialog and the ready event change it.
     */
    @SerializedName("isEssayOpen")
    public boolean essayOpen = true;
    /**
     * Starts true for a new instance, so lyrics are laid on by default whenever a source exists.
     */
    @SerializedName("isLyricsOpen")
    public boolean lyricsOpen = true;
    /**
     * This and lyricsAssetsEndIndex form the half-open range of lyric clips in
     * project.animatedSubAssets. Equal values, such as the 0..0 set after removal, mean that no
     * lyrics are laid on.
     */
    @SerializedName("lyricsAssetsStartIndex")
    public int lyricsAssetsStartIndex;
    @SerializedName("lyricsAssetsEndIndex")
    public int lyricsAssetsEndIndex;
    @SerializedName("templateElements")
    public List<TemplateElement> templateElements;
}
