package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.CDNUrl;
import com.google.gson.annotations.SerializedName;

/**
 * A user as the app's screens pass it around (and, through Me, the signed-in user). Two users are
 * equal when their ids are.
 */
public class QUser implements Parcelable {
  // The alternate names are the flat feed's (transfer.QPhotoDeserializer).
  @SerializedName(value = "userId", alternate = "user_id")
  private String userId;
  private String kwaiId;
  @SerializedName(value = "name", alternate = "user_name")
  private String name;
  @SerializedName(value = "sex", alternate = "user_sex")
  private String sex;
  @SerializedName(value = "avatar", alternate = "headurl")
  private String avatar;
  @SerializedName(value = "avatars", alternate = "headurls")
  private CDNUrl[] avatars;
  private String background;
  private CDNUrl[] backgrounds;
  private int grade;
  private int messagePrivacy;
  private int userState;
  private int followStatus;
  private boolean privacy;
  private boolean allowSave;
  private boolean allowComment = true;
  private boolean allowMsg = true;
  private final int[] ownerCounts = new int[6];
  private boolean blocked;
  private String signature;
  private String description;
  private boolean verified;
  private String birthday;
  private long createTime;
  private long kwaikoin;
  private String followReason;
  private boolean hasCity;
  private String homeTown;
  private boolean hidden;
  private int sharedCount;
  private int videoCount;

  public static final Parcelable.Creator<QUser> CREATOR = new Parcelable.Creator<QUser>() {
    public QUser createFromParcel(Parcel source) {
      return new QUser(source);
    }

    public QUser[] newArray(int size) {
      return new QUser[size];
    }
  };

  /** An empty user, as JSON readers make one before they set its fields. */
  protected QUser() {
  }

  public QUser(String userId, String name, String sex, String avatar, CDNUrl[] avatars) {
    this.userId = userId;
    this.name = name;
    this.sex = sex;
    this.avatar = avatar;
    this.avatars = avatars;
  }

  /** The user of a brief (id, name, gender, avatar). */
  public static QUser from(UserBrief brief) {
    return new QUser(brief.userId, brief.userName, brief.gender, brief.headUrl, brief.headUrls);
  }

  protected QUser(Parcel in) {
    userId = in.readString();
    kwaiId = in.readString();
    name = in.readString();
    sex = in.readString();
    avatar = in.readString();
    avatars = in.createTypedArray(CDNUrl.CREATOR);
    background = in.readString();
    backgrounds = in.createTypedArray(CDNUrl.CREATOR);
    grade = in.readInt();
    messagePrivacy = in.readInt();
    userState = in.readInt();
    followStatus = in.readInt();
    allowSave = in.readInt() != 0;
    allowComment = in.readInt() != 0;
    allowMsg = in.readInt() != 0;
    privacy = in.readInt() != 0;
    in.readIntArray(ownerCounts);
    blocked = in.readInt() != 0;
    signature = in.readString();
    description = in.readString();
    verified = in.readInt() != 0;
    birthday = in.readString();
    createTime = in.readLong();
    kwaikoin = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getUserId());
    dest.writeString(getKwaiId());
    dest.writeString(getName());
    dest.writeString(getSex());
    dest.writeString(getAvatar());
    dest.writeTypedArray(getAvatars(), flags);
    dest.writeString(getBackground());
    dest.writeTypedArray(getBackgrounds(), flags);
    dest.writeInt(getGrade());
    dest.writeInt(getMessagePrivacy());
    dest.writeInt(userState);
    dest.writeInt(followStatus);
    dest.writeInt(isAllowSave() ? 1 : 0);
    dest.writeInt(isAllowComment() ? 1 : 0);
    dest.writeInt(isAllowMsg() ? 1 : 0);
    dest.writeInt(privacy ? 1 : 0);
    dest.writeIntArray(new int[] {getOwnerCountA(), getOwnerCountB(), getOwnerCountC(),
        getOwnerCountD(), getOwnerCountE(), getOwnerCountF()});
    dest.writeInt(blocked ? 1 : 0);
    dest.writeString(signature);
    dest.writeString(description);
    dest.writeInt(verified ? 1 : 0);
    dest.writeString(birthday);
    dest.writeLong(createTime);
    dest.writeLong(kwaikoin);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getUserId() {
    return userId;
  }

  public QUser setIdValue(String value) {
    userId = value;
    return this;
  }

  public String getKwaiId() {
    return kwaiId;
  }

  public QUser setKwaiIdValue(String value) {
    kwaiId = value;
    return this;
  }

  public String getName() {
    return name;
  }

  public QUser setNameValue(String value) {
    name = value;
    return this;
  }

  public String getSex() {
    return sex;
  }

  public boolean isMale() {
    return "M".equals(getSex());
  }

  public boolean isFemale() {
    return "F".equals(getSex());
  }

  public QUser setSexValue(String value) {
    sex = value;
    return this;
  }

  public String getAvatar() {
    return avatar;
  }

  public QUser setAvatarValue(String value) {
    avatar = value;
    return this;
  }

  public CDNUrl[] getAvatars() {
    return avatars;
  }

  public QUser setAvatarUrls(CDNUrl[] avatarUrls) {
    avatars = avatarUrls;
    return this;
  }

  public String getBackground() {
    return background;
  }

  public CDNUrl[] getBackgrounds() {
    return backgrounds;
  }

  public QUser setBackgroundUrls(CDNUrl[] backgroundUrls) {
    backgrounds = backgroundUrls;
    return this;
  }

  public int getGrade() {
    return grade;
  }

  public QUser setLevelValue(int value) {
    grade = value;
    return this;
  }

  public int getMessagePrivacy() {
    return messagePrivacy;
  }

  public QUser setMessagePrivacyValue(int value) {
    messagePrivacy = value;
    return this;
  }

  public QUser setGrade(int value) {
    grade = value;
    return this;
  }

  /** 0: followed, 1: follow requested, 2: not followed. */
  public int getFollowStatus() {
    return followStatus;
  }

  public boolean getPrivacy() {
    return privacy;
  }

  public QUser setPrivacy(boolean value) {
    privacy = value;
    return this;
  }

  public QUser setUserState(int state) {
    userState = state;
    return this;
  }

  public QUser setFollowStatus(int type) {
    followStatus = type;
    return this;
  }

  public boolean isAllowSave() {
    return allowSave;
  }

  public QUser setAllowSaveValue(boolean value) {
    allowSave = value;
    return this;
  }

  public boolean isAllowComment() {
    return allowComment;
  }

  public QUser setAllowCommentValue(boolean value) {
    allowComment = value;
    return this;
  }

  public boolean isAllowMsg() {
    return allowMsg;
  }

  public QUser setAllowMsgValue(boolean value) {
    allowMsg = value;
    return this;
  }

  public int getOwnerCountA() {
    return ownerCounts[0];
  }

  public QUser setOwnerCountA(int count) {
    ownerCounts[0] = count;
    return this;
  }

  public int getOwnerCountB() {
    return ownerCounts[1];
  }

  public QUser setOwnerCountB(int count) {
    ownerCounts[1] = count;
    return this;
  }

  public int getOwnerCountC() {
    return ownerCounts[2];
  }

  public QUser setOwnerCountC(int count) {
    ownerCounts[2] = count;
    return this;
  }

  public int getOwnerCountD() {
    return ownerCounts[3];
  }

  public QUser setOwnerCountD(int count) {
    ownerCounts[3] = count;
    return this;
  }

  public int getOwnerCountE() {
    return ownerCounts[4];
  }

  public QUser setOwnerCountE(int count) {
    ownerCounts[4] = count;
    return this;
  }

  public int getOwnerCountF() {
    return ownerCounts[5];
  }

  public QUser setOwnerCountF(int count) {
    ownerCounts[5] = count;
    return this;
  }

  public boolean isBlocked() {
    return blocked;
  }

  public QUser setBlocked(boolean value) {
    blocked = value;
    return this;
  }

  public String getSignature() {
    return signature;
  }

  public QUser setSignature(String value) {
    signature = value;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public boolean isVerified() {
    return verified;
  }

  public String getBirthday() {
    return birthday;
  }

  public long getCreateTime() {
    return createTime;
  }

  public long getKwaikoin() {
    return kwaikoin;
  }

  public QUser setKwaikoin(long value) {
    kwaikoin = value;
    return this;
  }

  /** Why the user is suggested to follow, e.g. a common friend (not parcelled, as below). */
  public String getFollowReason() {
    return followReason;
  }

  public QUser setFollowReason(String value) {
    followReason = value;
    return this;
  }

  public boolean hasCity() {
    return hasCity;
  }

  public QUser setHasCity(boolean value) {
    hasCity = value;
    return this;
  }

  public String getHomeTown() {
    return homeTown;
  }

  public QUser setHomeTown(String value) {
    homeTown = value;
    return this;
  }

  public boolean isHidden() {
    return hidden;
  }

  public QUser setHidden(boolean value) {
    hidden = value;
    return this;
  }

  public int getSharedCount() {
    return sharedCount;
  }

  public QUser setSharedCount(int count) {
    sharedCount = count;
    return this;
  }

  public int getVideoCount() {
    return videoCount;
  }

  public QUser setVideoCount(int count) {
    videoCount = count;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof QUser)) {
      return false;
    }
    String id = getUserId();
    return id != null && id.equals(((QUser) o).getUserId());
  }

  @Override
  public int hashCode() {
    String id = getUserId();
    return id == null ? 0 : id.hashCode();
  }
}
