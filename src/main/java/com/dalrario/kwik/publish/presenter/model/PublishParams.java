/*
 * Gson-mapped bundle of publish fields: file path, draft id, edit project, music, mosaic and
 * sticker actions, cover and upload settings. copy and clone give a shallow copy, so lists and
 * nested objects are shared with the original. onReset turns a raw JSON videoContext string, when
 * one is present, into the typed videoContext object.
 */
package com.dalrario.kwik.publish.presenter.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.entity.UserCallback;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.EditProjectInfo;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public final class PublishParams implements UserCallback, Cloneable {
  @Override
  public Object clone() {
    return copy();
  }

  /**
   * The branch that reports the error and returns null runs only if super.clone throws, and
   * Object.clone throws that only for classes that do not implement Cloneable.
   */
  public PublishParams copy() {
    try {
      //	浅拷贝，该方法会抛出CloneNotSupportedException异常
      return (PublishParams) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
    }
    return null;
  }

  @SerializedName("filePath")
  public String filePath;

  @SerializedName("draftId")
  public String draftId;

  /**
   * Read from the JSON key "videoContext" as a plain string, separate from the typed
   * "newVideoContext" field below; onReset converts it into videoContext.
   */
  @SerializedName("videoContext")
  private String videoContextJson;
  @SerializedName("newVideoContext")
  public EditProjectInfo videoContext;

  @SerializedName("music")
  public Music music;

  @SerializedName("mosaicActions")
  public List<MosaicAction> mosaicActions;

  @SerializedName("textStickerActions")
  public List<TextStickerAction> textStickerActions;

  @SerializedName("passThroughParams")
  public PassThroughParams passThroughParams;

  @SerializedName("title")
  public String title;

  @SerializedName("tagName")
  public String tagName;

  @SerializedName("tagDesc")
  public String tagDesc;

  @SerializedName("videoEditorProject")
  public EditorSdk2.VideoEditorProject project;

  @SerializedName("coverProgress")
  public float coverProgress;

  @SerializedName("coverProgressChanged")
  public boolean coverProgressChanged;

  @SerializedName("encodeMediaType")
  public int encodeMediaType;

  @SerializedName("uploadType")
  public int uploadType;

  /**
   * The JSON key "isSaveAlbum" differs from the field name; serialization follows the key.
   */
  @SerializedName("isSaveAlbum")
  public boolean saveAlbum;
  @SerializedName("allowReedit")
  public boolean allowReedit;

  @SerializedName("clipResult")
  public VideoClipResult clipResult;

  @SerializedName("reEditInfo")
  public ReeditInfo reEditInfo;
  @SerializedName("moveEffectInfo")
  public MoveEffectInfo moveEffectInfo;

  @Override
  public void onReset() {
    // A parse failure is reported and leaves videoContext as it was. The finally block clears the
    // string either way, so each loaded JSON string is parsed at most once.
    if (!TextUtils.isEmpty(videoContextJson)) {
      try {
        videoContext = JsonHelper.GSON.fromJson(videoContextJson, EditProjectInfo.class);
      } catch (Throwable e) {
        ErrorReporter.report(e);
      } finally {
        videoContextJson = null;
      }
    }
  }
}
