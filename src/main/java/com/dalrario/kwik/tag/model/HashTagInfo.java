/*
 * Holds one hashtag record as Gson fills it from JSON keys such as tag_id and tag_count, and
 * carries it between Android components as a Parcelable. The CREATOR rebuilds an instance through
 * the Parcel constructor, which reads fields in the exact order writeToParcel writes them.
 */
package com.dalrario.kwik.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HashTagInfo implements Parcelable {
    /**
     * tag, tagId and tagAvatar start as empty strings whenever the no-argument constructor runs,
     * so they are not null unless a value replaces them.
     */
    @SerializedName("tag")
    public String tag = "";

    @SerializedName("tag_id")
    public String tagId = "";

    @SerializedName("tag_count")
    public int tagCount;

    @SerializedName("tag_avatar")
    public String tagAvatar = "";

    @SerializedName("tag_author_id")
    public String tagAuthorId;

    @SerializedName("publishSource")
    public String publishSource;

    public HashTagInfo() {
    }

    /**
     * Reads the six values in the same sequence writeToParcel uses; reordering either side shifts
     * every later field into the wrong slot.
     */
    protected HashTagInfo(Parcel in) {
        this.tag = in.readString();
        this.tagId = in.readString();
        this.tagCount = in.readInt();
        this.tagAvatar = in.readString();
        this.tagAuthorId = in.readString();
        this.publishSource = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeString(this.tagId);
        dest.writeInt(this.tagCount);
        dest.writeString(this.tagAvatar);
        dest.writeString(this.tagAuthorId);
        dest.writeString(this.publishSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HashTagInfo> CREATOR = new Creator<HashTagInfo>() {
        @Override
        public HashTagInfo createFromParcel(Parcel source) {
            return new HashTagInfo(source);
        }

        @Override
        public HashTagInfo[] newArray(int size) {
            return new HashTagInfo[size];
        }
    };
}
