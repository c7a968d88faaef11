package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.CDNUrl;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile part of a user's page: who the user is and what they show.
 */
public class UserInfo implements Parcelable {
  @SerializedName("user_id")
  public String userId;
  @SerializedName("user_name")
  public String userName;
  @SerializedName("headurl")
  public String avatarUrl;
  @SerializedName("user_text")
  public String signature;
  @SerializedName("description")
  public String description;
  @SerializedName("verified")
  public boolean verified;
  @SerializedName("birthday")
  public String birthday;
  @SerializedName("create_time")
  public long createTime;
  @SerializedName("level")
  public int level;
  @SerializedName("headurls")
  public List<CDNUrl> headUrls = new ArrayList<>();
  @SerializedName("cover_urls")
  public List<CDNUrl> coverUrls = new ArrayList<>();

  public UserInfo() {
  }

  protected UserInfo(Parcel in) {
    userId = in.readString();
    userName = in.readString();
    avatarUrl = in.readString();
    signature = in.readString();
    description = in.readString();
    verified = in.readByte() != 0;
    birthday = in.readString();
    createTime = in.readLong();
    level = in.readInt();
    headUrls = in.createTypedArrayList(CDNUrl.CREATOR);
    coverUrls = in.createTypedArrayList(CDNUrl.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(userId);
    dest.writeString(userName);
    dest.writeString(avatarUrl);
    dest.writeString(signature);
    dest.writeString(description);
    dest.writeByte((byte) (verified ? 1 : 0));
    dest.writeString(birthday);
    dest.writeLong(createTime);
    dest.writeInt(level);
    dest.writeTypedList(headUrls);
    dest.writeTypedList(coverUrls);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
    @Override
    public UserInfo createFromParcel(Parcel in) {
      return new UserInfo(in);
    }

    @Override
    public UserInfo[] newArray(int size) {
      return new UserInfo[size];
    }
  };
}
