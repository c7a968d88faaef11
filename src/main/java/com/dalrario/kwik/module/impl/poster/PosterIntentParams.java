package com.dalrario.kwik.module.impl.poster;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

/** What the poster editor opens with: a draft's id (null for a new poster) and the pass-through params. */
public final class PosterIntentParams implements Parcelable {
  public String draftId;
  public PassThroughParams passThroughParams = new PassThroughParams();

  public PosterIntentParams() {
  }

  public PosterIntentParams(String draftId) {
    this.draftId = draftId;
  }

  protected PosterIntentParams(Parcel in) {
    draftId = in.readString();
    passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(draftId);
    dest.writeParcelable(passThroughParams, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<PosterIntentParams> CREATOR = new Creator<PosterIntentParams>() {
    @Override
    public PosterIntentParams createFromParcel(Parcel in) {
      return new PosterIntentParams(in);
    }

    @Override
    public PosterIntentParams[] newArray(int size) {
      return new PosterIntentParams[size];
    }
  };
}
