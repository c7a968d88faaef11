/*
 * Gson-mapped action holding a type, a url and an echo string. It is parceled as the type's
 * ordinal (or -1 for null), then url, then echo. Equality and hashing cover all three fields.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Action implements Parcelable {
    @SerializedName("actionType")
    public ActionType type;

    @SerializedName("url")
    public String url;

    @SerializedName("echo")
    public String echo;

    public Action() {
    }

    protected Action(Parcel in) {
        int type = in.readInt();
        // -1 restores null, and any other value indexes ActionType.values(). Reordering the enum
        // constants therefore changes how already-parceled values are read back.
        this.type = type == -1 ? null : ActionType.values()[type];
        this.url = in.readString();
        this.echo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.url);
        dest.writeString(this.echo);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Action)) {
            return false;
        }

        Action other = (Action) obj;
        // TextUtils.equals counts two nulls as equal. The enum type is compared by identity.
        return TextUtils.equals(other.echo, echo) &&
                TextUtils.equals(other.url, url) &&
                other.type == type;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal actions hash alike.
        return Objects.hash(echo, url, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
