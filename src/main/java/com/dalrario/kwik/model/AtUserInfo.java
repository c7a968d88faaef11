/*
 * Gson-mapped mention entry holding a User, a tag and target text. It is parceled as the nested
 * User followed by the two strings. Equality and hashing depend only on the user, so entries with
 * the same user but a different tag or text count as equal.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AtUserInfo implements Parcelable {
    @SerializedName("user")
    public User user;

    @SerializedName("tag")
    public String tag;

    @SerializedName("targetUserText")
    public String targetText;

    public AtUserInfo() {
    }

    protected AtUserInfo(Parcel in) {
        // The User class loader is needed to recreate the nested Parcelable, and the read order
        // must match writeToParcel.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.tag = in.readString();
        this.targetText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.tag);
        dest.writeString(this.targetText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof AtUserInfo)) {
            return false;
        }
        AtUserInfo other = (AtUserInfo) obj;
        // Objects.equals handles null users and otherwise delegates to User.equals.
        return Objects.equals(other.user, user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(user);
    }

    public static final Parcelable.Creator<AtUserInfo> CREATOR = new Parcelable.Creator<AtUserInfo>() {
        @Override
        public AtUserInfo createFromParcel(Parcel source) {
            return new AtUserInfo(source);
        }

        @Override
        public AtUserInfo[] newArray(int size) {
            return new AtUserInfo[size];
        }
    };
}
