/*
 * Describes a user with an id, name, sex, grade, follow and privacy flags, a CDNUrl avatar list, a
 * block flag and an avatar frame, filled by Gson and passed through Android Parcels. The Parcel
 * constructor reads the fields that writeToParcel writes, in the same order. Identity rests on the
 * id alone: equals matches another User or a QUser with the same id, and hashCode hashes only the
 * id.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

import java.util.List;
import java.util.Objects;

public class User implements Parcelable {
    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
    @SerializedName("isBlocked")
    public boolean blocked;
    @SerializedName("follow_pending")
    public boolean followPending;
    @SerializedName("following")
    public boolean following;
    @SerializedName("grade")
    public int grade;
    @SerializedName("head")
    public List<CDNUrl> head;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    /** The url of the frame drawn over the avatar, if the user has one (not parcelled). */
    @SerializedName("avatarFrame")
    public String avatarFrame;
    @SerializedName("privacy")
    public boolean privacy;
    @SerializedName("sex")
    public String sex;

    /**
     * No-arg constructor; Video uses it to make a blank author.
     */
    public User() {
    }

    protected User(Parcel parcel) {
        // Order: id, name, sex, grade, following, followPending, privacy, head list, blocked; each
        // boolean is one byte, and nonzero means true.
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.sex = parcel.readString();
        this.grade = parcel.readInt();
        this.following = parcel.readByte() != (byte) 0;
        this.followPending = parcel.readByte() != (byte) 0;
        this.privacy = parcel.readByte() != (byte) 0;
        // head sits between privacy and blocked in both methods; moving it in only one of them
        // would misread every field after it.
        this.head = parcel.createTypedArrayList(CDNUrl.CREATOR);
        this.blocked = parcel.readByte() != (byte) 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.sex);
        parcel.writeInt(this.grade);
        parcel.writeByte((byte) (this.following ? 1 : 0));
        parcel.writeByte((byte) (this.followPending ? 1 : 0));
        parcel.writeByte((byte) (this.privacy ? 1 : 0));
        parcel.writeTypedList(this.head);
        parcel.writeByte((byte) (this.blocked ? 1 : 0));
    }

    public boolean equals(Object obj) {
        if (obj instanceof User) {
            return TextUtils.equals(this.id, ((User) obj).id);
        }
        if (obj instanceof QUser) {
            // A QUser is compared through getUserId, so from this side a User and a QUser with the
            // same id count as equal.
            return TextUtils.equals(this.id, ((QUser) obj).getUserId());
        }
        // Any other type falls back to Object identity.
        return super.equals(obj);
    }

    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which agrees with equals treating two null ids
        // as equal through TextUtils.equals.
        return Objects.hashCode(this.id);
    }
}
