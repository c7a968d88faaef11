/*
 * A user's full profile as mapped from JSON by Gson and passed between Android components as a
 * Parcelable. fromUser builds one from a QUser by copying follow state, identity fields, settings
 * and counts. The Parcel constructor and writeToParcel must handle the fields in the same order
 * and with the same types, and booleans travel as one byte each. Nested settings, counts and info
 * are written with writeParcelable, so each one is rebuilt by its own creator.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;

public class UserProfile implements Parcelable {

    public UserProfile() {
    }

    /**
     * Field initializers run before this body, so the default settingOption and ownerCount are
     * replaced here by whatever was written, including null. Any new field must be read here at
     * the same position where writeToParcel writes it.
     */
    protected UserProfile(Parcel in) {
        settingOption = in.readParcelable(UserSettingOption.class.getClassLoader());
        ownerCount = in.readParcelable(UserOwnerCount.class.getClassLoader());
        profile = in.readParcelable(UserInfo.class.getClassLoader());
        following = in.readByte() != 0;
        blocked = in.readByte() != 0;
        followRequesting = in.readByte() != 0;
        canSendMessage = in.readByte() != 0;
        followReason = in.readString();
        frozen = in.readByte() != 0;
        frozenMessage = in.readString();
        birthdayTs = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        kwaikoin = in.readLong();
    }

    /**
     * The default instances keep these non-null after the no-arg constructor, and they stay in
     * place when the JSON has no such key.
     */
    @SerializedName("userSettingOption")
    public UserSettingOption settingOption = new UserSettingOption();
    @SerializedName("ownerCount")
    public UserOwnerCount ownerCount = new UserOwnerCount();
    /**
     * Unlike the two fields above, this one has no default, so it is null unless JSON, a parcel or
     * fromUser sets it.
     */
    @SerializedName("profile")
    public UserInfo profile;
    @SerializedName("isFollowing")
    public boolean following;
    @SerializedName("isBlocked")
    public boolean blocked;
    @SerializedName("followRequesting")
    public boolean followRequesting;
    @SerializedName("canSendMessage")
    public boolean canSendMessage;
    @SerializedName("followReason")
    public String followReason;
    @SerializedName("frozen")
    public boolean frozen;
    @SerializedName("frozenMsg")
    public String frozenMessage;
    @SerializedName("birthdayTs")
    public String birthdayTs;
    @SerializedName("cityCode")
    public String cityCode;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("kwaikoin")
    public long kwaikoin;

    /**
     * Follow status 0 means following and 1 means a request is pending, so a status of 2 leaves
     * both flags false. Fields that QUser does not supply, such as frozen, followReason, city and
     * birthdayTs, keep their defaults.
     */
    public static UserProfile fromUser(QUser user) {
        UserProfile profile = new UserProfile();
        profile.following = user.getFollowStatus() == 0;
        profile.followRequesting = user.getFollowStatus() == 1;
        profile.blocked = user.isBlocked();
        profile.canSendMessage = user.isAllowMsg();
        profile.profile = new UserInfo();
        profile.profile.userId = user.getUserId();
        profile.profile.userName = user.getName();
        profile.profile.avatarUrl = user.getAvatar();
        profile.profile.signature = user.getSignature();
        profile.profile.description = user.getDescription();
        profile.profile.verified = user.isVerified();
        profile.profile.birthday = user.getBirthday();
        profile.profile.createTime = user.getCreateTime();
        profile.profile.level = user.getGrade();
        // Avatars and backgrounds are appended to the info object's lists, and null or empty
        // arrays add nothing.
        if (user.getAvatars() != null && user.getAvatars().length > 0) {
            Collections.addAll(profile.profile.headUrls, user.getAvatars());
        }
        if (user.getBackgrounds() != null && user.getBackgrounds().length > 0) {
            Collections.addAll(profile.profile.coverUrls, user.getBackgrounds());
        }

        // Each deny flag is the inverse of an allow flag. Both messageDeny and canSendMessage come
        // from isAllowMsg, so in a profile built here they always disagree.
        profile.settingOption = new UserSettingOption();
        profile.settingOption.privacyUser = user.getPrivacy();
        profile.settingOption.commentDeny = !user.isAllowComment();
        profile.settingOption.messageDeny = !user.isAllowMsg();
        profile.settingOption.downloadDeny = !user.isAllowSave();
        profile.settingOption.messagePrivacy = user.getMessagePrivacy();

        // The six counts are copied one to one, first count from A through sixth count from F.
        profile.ownerCount = new UserOwnerCount();
        profile.ownerCount.firstCount = user.getOwnerCountA();
        profile.ownerCount.secondCount = user.getOwnerCountB();
        profile.ownerCount.thirdCount = user.getOwnerCountC();
        profile.ownerCount.fourthCount = user.getOwnerCountD();
        profile.ownerCount.fifthCount = user.getOwnerCountE();
        profile.ownerCount.sixthCount = user.getOwnerCountF();
        profile.kwaikoin = user.getKwaikoin();
        return profile;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the protected constructor reads
        // back.
        dest.writeParcelable(settingOption, flags);
        dest.writeParcelable(ownerCount, flags);
        dest.writeParcelable(profile, flags);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (followRequesting ? 1 : 0));
        dest.writeByte((byte) (canSendMessage ? 1 : 0));
        dest.writeString(followReason);
        dest.writeByte((byte) (frozen ? 1 : 0));
        dest.writeString(frozenMessage);
        dest.writeString(birthdayTs);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeLong(kwaikoin);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {

        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
