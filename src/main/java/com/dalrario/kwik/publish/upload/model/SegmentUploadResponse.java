/*
 * Holds a file key and a part size mapped from JSON by Gson, and passes them through Parcels as a
 * Parcelable.
 */
package com.dalrario.kwik.publish.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class SegmentUploadResponse implements Parcelable {
  @SerializedName("fileKey")
  public String fileKey;

  @SerializedName("partSize")
  public int partSize;

  /**
   * Reads the string and then the int, the same order writeToParcel uses; if the two orders
   * differ, each value is read from the wrong bytes.
   */
  protected SegmentUploadResponse(Parcel in) {
    fileKey = in.readString();
    partSize = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(fileKey);
    dest.writeInt(partSize);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name when it unparcels this type.
   */
  public static final Parcelable.Creator<SegmentUploadResponse> CREATOR = new Parcelable.Creator<SegmentUploadResponse>() {
    @Override
    public SegmentUploadResponse createFromParcel(Parcel in) {
      return new SegmentUploadResponse(in);
    }

    @Override
    public SegmentUploadResponse[] newArray(int size) {
      return new SegmentUploadResponse[size];
    }
  };
}
