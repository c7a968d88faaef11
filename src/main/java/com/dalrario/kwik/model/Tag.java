/*
 * Describes a tag with an id, name, cover url, numeric type and a nested Stats of view, like and
 * photo counts, filled by Gson or rebuilt from an Android Parcel. writeToParcel writes id, name,
 * cover url, type and then stats, and the Parcel constructor reads them in that same order,
 * handing stats to Stats.CREATOR through readParcelable. Equality and hashing use only the id, so
 * tags with the same id count as one in sets and lists, whatever their counts.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Tag implements Parcelable {
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        public Tag createFromParcel(Parcel parcel) {
            return new Tag(parcel);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("stats")
    public Stats stats;
    @SerializedName("type")
    public int type;

    /**
     * Counts cross a Parcel as three ints in the order view, like, photo; the constructor
     * arguments follow that order, not the order the fields are declared in.
     */
    public static class Stats implements Parcelable {
        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            public Stats createFromParcel(Parcel parcel) {
                return new Stats(parcel);
            }

            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };
        @SerializedName("likeCount")
        public int likeCount;
        @SerializedName("photoCount")
        public int photoCount;
        @SerializedName("viewCount")
        public int viewCount;

        public Stats(int viewCount, int likeCount, int photoCount) {
            this.viewCount = viewCount;
            this.likeCount = likeCount;
            this.photoCount = photoCount;
        }

        protected Stats(Parcel parcel) {
            this.viewCount = parcel.readInt();
            this.likeCount = parcel.readInt();
            this.photoCount = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.viewCount);
            parcel.writeInt(this.likeCount);
            parcel.writeInt(this.photoCount);
        }
    }

    public Tag() {
    }

    /**
     * Sets only the photo count: Tag("t1", "cats", url, 12) gets stats of 0 views, 0 likes and 12
     * photos, and type stays 0.
     */
    public Tag(String id, String name, String coverUrl, int photoCount) {
        this.id = id;
        this.name = name;
        this.coverUrl = coverUrl;
        this.stats = new Stats(0, 0, photoCount);
    }

    protected Tag(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.coverUrl = parcel.readString();
        this.type = parcel.readInt();
        // readParcelable needs the Stats class loader to find Stats.CREATOR; stats written as null
        // reads back as null.
        this.stats = (Stats) parcel.readParcelable(Stats.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.coverUrl);
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.stats, flags);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain Tag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so two tags without ids are equal.
        return TextUtils.equals(this.id, ((Tag) o).id);
    }

    /**
     * Uses zero when id is null, and the id's hash otherwise.
     */
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }
}
