package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's six counters: fans, photos, followings, likes, comments and collections, in that order
 * (QUser's owner counts A to F). Me keeps the signed-in user's as JSON.
 */
public class UserOwnerCount implements Parcelable {
  @SerializedName("fan")
  public int firstCount;
  @SerializedName("photo")
  public int secondCount;
  @SerializedName("follow")
  public int thirdCount;
  @SerializedName("like")
  public int fourthCount;
  @SerializedName("comment")
  public int fifthCount;
  @SerializedName("collect")
  public int sixthCount;
  /** How often the user's posts were shared, and how many of them are videos (not parcelled). */
  @SerializedName("share")
  public int sharedCount;
  @SerializedName("video")
  public int videoCount;

  public UserOwnerCount() {
  }

  protected UserOwnerCount(Parcel in) {
    firstCount = in.readInt();
    secondCount = in.readInt();
    thirdCount = in.readInt();
    fourthCount = in.readInt();
    fifthCount = in.readInt();
    sixthCount = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(firstCount);
    dest.writeInt(secondCount);
    dest.writeInt(thirdCount);
    dest.writeInt(fourthCount);
    dest.writeInt(fifthCount);
    dest.writeInt(sixthCount);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<UserOwnerCount> CREATOR = new Creator<UserOwnerCount>() {
    @Override
    public UserOwnerCount createFromParcel(Parcel in) {
      return new UserOwnerCount(in);
    }

    @Override
    public UserOwnerCount[] newArray(int size) {
      return new UserOwnerCount[size];
    }
  };
}
