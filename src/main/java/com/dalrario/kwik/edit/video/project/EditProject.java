/*
 * Holds the full state of a video edit as Gson-mapped fields: source paths, music and volume, clip
 * and crop sizes, filter, stickers, mosaic actions and re-edit data. copy and clone make a shallow
 * copy through Object.clone, so copies share every array, list and nested object with the
 * original. onReset is the UserCallback hook: it parses the JSON string in the private
 * videoContext field into newVideoContext. It then clears that string, so each stored value is
 * converted at most once.
 */
package com.dalrario.kwik.edit.video.project;

import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.edit.video.background.core.config.BackgroundConfig;
import com.dalrario.kwik.entity.UserCallback;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class EditProject implements UserCallback, Cloneable {
  @SerializedName("videoEditorProject")
  public EditorSdk2.VideoEditorProject videoEditorProject;

  @SerializedName("videoPaths")
  public String[] videoPaths;

  @SerializedName("imagePaths")
  public String[] imagePaths;

  @SerializedName("recordMusicInfo")
  public MusicInfo recordMusicInfo;

  @SerializedName("recordMusicAsRaw")
  public boolean recordMusicAsRaw;

  @SerializedName("enableRawVolume")
  public boolean enableRawVolume;

  @SerializedName("editMusicInfo")
  public MusicInfo editMusicInfo;

  @SerializedName("volumeInfo")
  public VolumeInfo volumeInfo;

  @SerializedName("videoClipResult")
  public VideoClipResult videoClipResult;

  @SerializedName("videoCropInfo")
  public RectF videoCropInfo;

  @SerializedName("croppedProjectWidth")
  public int croppedProjectWidth;

  @SerializedName("croppedProjectHeight")
  public int croppedProjectHeight;

  @SerializedName("originProjectWidth")
  public int originProjectWidth;

  @SerializedName("originProjectHeight")
  public int originProjectHeight;

  @SerializedName("filter")
  public Filter filter;

  @SerializedName("stickers")
  public List<StickerDrawable> stickers;

  @SerializedName("stickerDirName")
  public String stickerDirName;

  @SerializedName("moveEditInfo")
  public MoveEditInfo moveEditInfo;

  @SerializedName("passThroughParams")
  public PassThroughParams passThroughParams;

  /**
   * Raw JSON that is read only by onReset, which nulls it afterwards. A non-empty value means it
   * has not been parsed yet.
   */
  @SerializedName("videoContext")
  private String videoContext;

  @SerializedName("newVideoContext")
  public EditProjectInfo newVideoContext;

  @SerializedName("draftId")
  public String draftId;

  @SerializedName("frameDuration")
  public float frameDuration;

  @SerializedName("enableEnhanceFilter")
  public boolean enableEnhanceFilter;

  @SerializedName("backgroundProject")
  public BackgroundConfig backgroundProject;

  @SerializedName("recordSource")
  public String recordSource;

  /**
   * The final reference is set once to an empty list. A shallow copy still shares this same list,
   * so adding to the copy's actions also changes the original's.
   */
  @SerializedName("mosaicActions")
  public final List<MosaicAction> mosaicActions = new ArrayList<>();

  @SerializedName("reEditInfo")
  public ReeditInfo reEditInfo;

  /**
   * Delegates to copy, so it can return null as well.
   */
  @Override
  public Object clone() {
    return copy();
  }

  /**
   * Shallow copy: stickers, mosaicActions, paths and the SDK project object stay shared with the
   * original.
   */
  public EditProject copy() {
    try {
      return (EditProject) super.clone();
    } catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so Object.clone does not throw here. The null return below
      // is reached only if it did.
      ErrorReporter.report(e);
    }
    return null;
  }

  @Override
  public void onReset() {
    // TextUtils.isEmpty covers both null and "", so a project without this string leaves
    // newVideoContext unchanged.
    if (!TextUtils.isEmpty(videoContext)) {
      try {
        // Any Throwable from parsing is reported and not rethrown. newVideoContext then keeps its
        // earlier value.
        newVideoContext = JsonHelper.GSON.fromJson(this.videoContext, EditProjectInfo.class);
      } catch (Throwable e) {
        ErrorReporter.report(e);
      } finally {
        // Runs even after a failed parse, so a malformed string is not parsed again on a later
        // reset.
        this.videoContext = null;
      }
    }
  }
}
