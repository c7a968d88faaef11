/*
 * Gson-mapped channel with a name, numeric id, type and icon, parceled in that order. Equality and
 * hashing use name, id and icon, but not type.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Channel implements Parcelable {
    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public String type;

    @SerializedName("icon")
    public String icon;

    protected Channel(Parcel in) {
        this.name = in.readString();
        // Read order must match writeToParcel: name, id, type, icon.
        this.id = in.readLong();
        this.type = in.readString();
        this.icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeString(this.icon);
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

        if (!(obj instanceof Channel)) {
            return false;
        }

        Channel other = (Channel) obj;
        // type is left out here and in hashCode, so channels that differ only in type are equal.
        return TextUtils.equals(other.name, name) &&
                other.id == id &&
                TextUtils.equals(other.icon, icon);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, id, icon);
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
