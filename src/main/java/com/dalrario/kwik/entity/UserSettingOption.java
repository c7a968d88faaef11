/*
 * User privacy and interaction settings, mapped from snake_case JSON keys by Gson and passed as a
 * Parcelable. The parcel holds seven boolean flags as one byte each, then messagePrivacy as an
 * int, then likePrivacy as a string. The constructor reads them back in that order. hidden has a
 * JSON key but is not part of the parcel, so it comes back false after a round trip through a
 * Parcel.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserSettingOption implements Parcelable {

    public UserSettingOption() {
    }

    /**
     * The reads must follow writeToParcel exactly. For example, swapping two byte reads would
     * silently exchange two flags, because no tags are stored.
     */
    protected UserSettingOption(Parcel in) {
        privacyUser = in.readByte() != 0;
        privacyLocation = in.readByte() != 0;
        messageDeny = in.readByte() != 0;
        commentDeny = in.readByte() != 0;
        downloadDeny = in.readByte() != 0;
        notRecommendToContacts = in.readByte() != 0;
        notRecommendToQqFriends = in.readByte() != 0;
        messagePrivacy = in.readInt();
        likePrivacy = in.readString();
    }

    @SerializedName("privacy_user")
    public boolean privacyUser;
    @SerializedName("privacy_location")
    public boolean privacyLocation;
    @SerializedName("message_deny")
    public boolean messageDeny;
    @SerializedName("comment_deny")
    public boolean commentDeny;
    @SerializedName("download_deny")
    public boolean downloadDeny;
    @SerializedName("not_recommend_to_contacts")
    public boolean notRecommendToContacts;
    @SerializedName("not_recommend_to_qq_friends")
    public boolean notRecommendToQqFriends;
    /**
     * This is a plain int whose values come from the server or from QUser. The class itself does
     * not restrict its range.
     */
    @SerializedName("message_privacy")
    public int messagePrivacy;
    @SerializedName("like_privacy")
    public String likePrivacy;
    /** The user is hidden from searches and recommendations (not parcelled). */
    @SerializedName("hidden")
    public boolean hidden;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 for true and 0 for false. The constructor treats any nonzero
        // byte as true.
        dest.writeByte((byte) (privacyUser ? 1 : 0));
        dest.writeByte((byte) (privacyLocation ? 1 : 0));
        dest.writeByte((byte) (messageDeny ? 1 : 0));
        dest.writeByte((byte) (commentDeny ? 1 : 0));
        dest.writeByte((byte) (downloadDeny ? 1 : 0));
        dest.writeByte((byte) (notRecommendToContacts ? 1 : 0));
        dest.writeByte((byte) (notRecommendToQqFriends ? 1 : 0));
        dest.writeInt(messagePrivacy);
        dest.writeString(likePrivacy);
    }

    /**
     * Android finds this creator by name when it unparcels a UserSettingOption, including when the
     * object is nested inside UserProfile or UserSettings.
     */
    public static final Parcelable.Creator<UserSettingOption> CREATOR = new Parcelable.Creator<UserSettingOption>() {

        @Override
        public UserSettingOption createFromParcel(Parcel source) {
            return new UserSettingOption(source);
        }

        @Override
        public UserSettingOption[] newArray(int size) {
            return new UserSettingOption[size];
        }
    };
}
