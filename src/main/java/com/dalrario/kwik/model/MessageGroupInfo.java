/*
 * Holds a group's display data parsed from JSON (avatar, name, count, distance and member avatar
 * URLs) and carries it across Android components as a Parcelable. Count and distance are kept as
 * strings, exactly as received.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageGroupInfo implements Parcelable {

  public static final Parcelable.Creator<MessageGroupInfo> CREATOR = new Parcelable.Creator<MessageGroupInfo>() {
    @Override
    public MessageGroupInfo createFromParcel(Parcel source) {
      return new MessageGroupInfo(source);
    }

    @Override
    public MessageGroupInfo[] newArray(int size) {
      return new MessageGroupInfo[size];
    }
  };
  @SerializedName("groupAvatar")
  public String groupAvatar;
  @SerializedName("groupName")
  public String groupName;
  @SerializedName("groupCount")
  public String groupCount;
  @SerializedName("groupDistance")
  public String groupDistance;
  @SerializedName("subAvatars")
  public List<String> subAvatars;

  /**
   * The only constructor reads from a Parcel, and it must read fields in the same order that
   * writeToParcel writes them.
   */
  protected MessageGroupInfo(Parcel in) {
    this.groupAvatar = in.readString();
    this.groupName = in.readString();
    this.groupCount = in.readString();
    this.groupDistance = in.readString();
    // createStringArrayList rebuilds the list written by writeStringList; a null list comes back
    // as null.
    this.subAvatars = in.createStringArrayList();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.groupAvatar);
    dest.writeString(this.groupName);
    dest.writeString(this.groupCount);
    dest.writeString(this.groupDistance);
    dest.writeStringList(this.subAvatars);
  }
}
