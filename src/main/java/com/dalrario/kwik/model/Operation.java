/*
 * Carries an operation's type, copy text, tag name, tag id and a nested message group, filled from
 * JSON by Gson and moved through parcels. Fields are written and read in the same order: the four
 * strings first, the message group last.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Operation implements Parcelable {
    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };

    @SerializedName("messageGroup")
    public MessageGroupInfo messageGroup;

    @SerializedName("type")
    public String type;

    @SerializedName("copywriting")
    public String copywriting;

    @SerializedName("tag_name")
    public String tagName;

    @SerializedName("tag_id")
    public String tagId;

    /**
     * Read order must match writeToParcel. The four strings come first, so a mismatch among them
     * does not fail; it silently swaps values.
     */
    protected Operation(Parcel in) {
        this.type = in.readString();
        this.copywriting = in.readString();
        this.tagName = in.readString();
        this.tagId = in.readString();
        // The nested group is read with its own class's loader. A null group written by
        // writeParcelable reads back as null, so callers must allow for a missing messageGroup.
        this.messageGroup = in.readParcelable(MessageGroupInfo.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.copywriting);
        dest.writeString(this.tagName);
        dest.writeString(this.tagId);
        dest.writeParcelable(this.messageGroup, flags);
    }

    public int describeContents() {
        return 0;
    }
}
