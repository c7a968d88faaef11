package com.dalrario.kwik.module.impl.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;

/**
 * What the publish screen publishes: the edited project (editor SDK bytes) or a file as it is
 * (filePath), how it was edited (editMode: 1 a video, 2 a movie of photos, 3 a picture) and is to
 * be uploaded (publishMode), the cover's time (ms), the draft it comes from (alone: the draft is
 * opened), its music, its mosaics and effect text stickers (JSON), its trim, re-edit and
 * move-effect details, the project info (JSON) and the edit's pass-through params. It crosses the
 * intent as its JSON.
 */
public class PublishIntentParams implements Parcelable {
  public final byte[] projectData;
  public String filePath;
  public long coverTimeMs;
  public int editMode;
  public int publishMode;
  public String draftId;
  public Music music;
  public String mosaicJson;
  public String textStickersJson;
  public VideoClipResult clipResult;
  public ReeditInfo reEditInfo;
  public String projectInfoJson;
  public MoveEffectInfo moveEffectInfo;
  public PassThroughParams passThroughParams;

  public PublishIntentParams(byte[] projectData) {
    this.projectData = projectData;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(JsonHelper.GSON.toJson(this));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<PublishIntentParams> CREATOR = new Creator<PublishIntentParams>() {
    @Override
    public PublishIntentParams createFromParcel(Parcel in) {
      return JsonHelper.GSON.fromJson(in.readString(), PublishIntentParams.class);
    }

    @Override
    public PublishIntentParams[] newArray(int size) {
      return new PublishIntentParams[size];
    }
  };
}
