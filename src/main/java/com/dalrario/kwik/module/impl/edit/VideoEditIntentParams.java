package com.dalrario.kwik.module.impl.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;

/**
 * What the editor opens on: videos (VideoParams), photos (ImageParams), or a draft whose path is
 * musicPath. It crosses the intent as its JSON.
 */
public class VideoEditIntentParams implements Parcelable {
  /** A VideoParams or an ImageParams; null for a draft. */
  public transient Object sourceParams;
  public VideoClipResult clipResult;
  public PassThroughParams passThroughParams;
  public String musicPath;
  public ReeditInfo reEditInfo;

  public VideoEditIntentParams(VideoParams params) {
    this.sourceParams = params;
  }

  public VideoEditIntentParams(ImageParams params) {
    this.sourceParams = params;
  }

  public VideoEditIntentParams(String draftPath) {
    this.musicPath = draftPath;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(JsonHelper.GSON.toJson(this));
    dest.writeString(sourceParams == null ? null : sourceParams.getClass().getName());
    dest.writeString(sourceParams == null ? null : JsonHelper.GSON.toJson(sourceParams));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<VideoEditIntentParams> CREATOR = new Creator<VideoEditIntentParams>() {
    @Override
    public VideoEditIntentParams createFromParcel(Parcel in) {
      VideoEditIntentParams params = JsonHelper.GSON.fromJson(in.readString(), VideoEditIntentParams.class);
      String type = in.readString();
      String json = in.readString();
      if (VideoParams.class.getName().equals(type)) {
        params.sourceParams = JsonHelper.GSON.fromJson(json, VideoParams.class);
      } else if (ImageParams.class.getName().equals(type)) {
        params.sourceParams = JsonHelper.GSON.fromJson(json, ImageParams.class);
      }
      return params;
    }

    @Override
    public VideoEditIntentParams[] newArray(int size) {
      return new VideoEditIntentParams[size];
    }
  };
}
