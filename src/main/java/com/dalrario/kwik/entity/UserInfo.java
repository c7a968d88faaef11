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
  /** "M", "F", or anything else when not told. */
  @SerializedName("user_sex")
  public String sex;
  @SerializedName("kwai_id")
  public String kwaiId;
  @SerializedName("has_city")
  public boolean hasCity;
  @SerializedName("home_town")
  public String homeTown;
  @SerializedName("user_status")
  public int status;
  @SerializedName("fans_count")
  public int followerCount;
  /** A private account's posts and lists show to its followers only. */
  @SerializedName("privacy")
  public boolean privacy;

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
    sex = in.readString();
    kwaiId = in.readString();
    hasCity = in.readByte() != 0;
    homeTown = in.readString();
    status = in.readInt();
    followerCount = in.readInt();
    privacy = in.readByte() != 0;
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
    dest.writeString(sex);
    dest.writeString(kwaiId);
    dest.writeByte((byte) (hasCity ? 1 : 0));
    dest.writeString(homeTown);
    dest.writeInt(status);
    dest.writeInt(followerCount);
    dest.writeByte((byte) (privacy ? 1 : 0));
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
