/*
 * Holds one key string that Gson maps from JSON, and carries it between components as a
 * Parcelable. The Parcel constructor reads exactly what writeToParcel writes, so a new field must
 * be added to both at the same place.
 */
package com.dalrario.kwik.publish.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class CoverUploadResponse implements Parcelable {
  @SerializedName("coverKey")
  public String coverKey;

  protected CoverUploadResponse(Parcel in) {
    coverKey = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(coverKey);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<CoverUploadResponse> CREATOR = new Parcelable.Creator<CoverUploadResponse>() {
    @Override
    public CoverUploadResponse createFromParcel(Parcel in) {
      return new CoverUploadResponse(in);
    }

    @Override
    public CoverUploadResponse[] newArray(int size) {
      return new CoverUploadResponse[size];
    }
  };
}
