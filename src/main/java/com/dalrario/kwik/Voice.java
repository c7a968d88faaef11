package com.dalrario.kwik;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The voice clip of a voice comment: where to download it and its length in milliseconds.
 */
public class Voice implements Parcelable {
  public static final Creator<Voice> CREATOR = new Creator<Voice>() {
    @Override
    public Voice createFromParcel(Parcel in) {
      return new Voice(in);
    }

    @Override
    public Voice[] newArray(int size) {
      return new Voice[size];
    }
  };

  @SerializedName("url")
  public String url;

  @SerializedName("duration")
  public long duration;

  public Voice() {
  }

  protected Voice(Parcel in) {
    url = in.readString();
    duration = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(url);
    dest.writeLong(duration);
  }
}
