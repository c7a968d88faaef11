package com.dalrario.kwik.module.impl.mediapick;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

/**
 * What the gallery picker is opened for. mode: 0 photos on to the photo editor and a video to the
 * video editor; 1 and 6 a template's photos and videos (6 kept uncropped); 2 and 3 one photo,
 * returned as soon as it is picked; 4 one photo; 7 photos for a web page; 8 one photo on to the
 * move editor. The web pages, the only caller so far, set only maxCount.
 */
public class MediaPickIntentParams implements Parcelable {
  /** How many items may be picked; 0 for any number. */
  public int maxCount;
  public int mode = 7;
  /** The size photos are brought to, in pixels; 0 to keep theirs. */
  public float targetWidth;
  public float targetHeight;
  /** Videos are cut to this many seconds; 0 to keep them whole. */
  public float maxDuration;
  /** The width over height picks are cropped to; 0 to keep theirs. */
  public float fixedAspectRatio;
  /** PickState.VIDEO, PHOTO and GALLERY, in order; null for the mode's own. */
  public String[] tabs;
  public PassThroughParams passThroughParams;

  public MediaPickIntentParams() {
  }

  protected MediaPickIntentParams(Parcel in) {
    maxCount = in.readInt();
    mode = in.readInt();
    targetWidth = in.readFloat();
    targetHeight = in.readFloat();
    maxDuration = in.readFloat();
    fixedAspectRatio = in.readFloat();
    tabs = in.createStringArray();
    passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(maxCount);
    dest.writeInt(mode);
    dest.writeFloat(targetWidth);
    dest.writeFloat(targetHeight);
    dest.writeFloat(maxDuration);
    dest.writeFloat(fixedAspectRatio);
    dest.writeStringArray(tabs);
    dest.writeParcelable(passThroughParams, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<MediaPickIntentParams> CREATOR = new Creator<MediaPickIntentParams>() {
    @Override
    public MediaPickIntentParams createFromParcel(Parcel in) {
      return new MediaPickIntentParams(in);
    }

    @Override
    public MediaPickIntentParams[] newArray(int size) {
      return new MediaPickIntentParams[size];
    }
  };
}
