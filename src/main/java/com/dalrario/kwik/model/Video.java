/*
 * Describes a video with an id, an author User, a BitRate, thumbnail paths, flags, and a volatile
 * status and task id, filled by Gson or passed through Android Parcels. Every constructor except
 * the Parcel one leaves a non-null author, and onReset relies on this when it copies the
 * deprecated authorId and authorName into that author. Equality, hashing and toString all use the
 * id together with the bit rate's quality, so the same id at two qualities counts as two videos.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserCallback;

import java.util.List;
import java.util.Objects;

public class Video implements Parcelable, UserCallback {
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        public Video createFromParcel(Parcel parcel) {
            return new Video(parcel);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    @SerializedName("author")
    public final User author;
    /**
     * Deprecated JSON fields that stay only until onReset moves them into author; they are private
     * and never parcelled.
     */
    @SerializedName("authorId")
    @Deprecated
    private String authorId;
    @SerializedName("authorName")
    @Deprecated
    private String authorName;
    @SerializedName("bitRate")
    public BitRate bitRate;
    @SerializedName("id")
    public String id;
    @SerializedName("isNew")
    public boolean isNew = true;
    @SerializedName("localThumbPath")
    public String localThumbPath;
    @SerializedName("hasWatermark")
    public boolean hasWatermark;
    /**
     * volatile, so a write from one thread is seen by reads on other threads without locking;
     * taskId below works the same way.
     */
    @SerializedName("status")
    public volatile int status;
    @SerializedName("taskId")
    public volatile int taskId;
    @SerializedName("thumbPath")
    public String thumbPath;
    @SerializedName("whatsAppVideo")
    public boolean whatsAppVideo;
    @SerializedName("whatsAppVideoFileName")
    public String whatsAppVideoFileName;

    public Video() {
        this.author = new User();
    }

    public Video(String id, User author, String thumbPath, String quality, List<String> urls, boolean hasWatermark, int status) {
        this.id = id;
        // A null author is replaced by a blank User, so author is never null; bitRate is built
        // from quality and urls.
        if (author == null) {
            author = new User();
        }
        this.author = author;
        this.thumbPath = thumbPath;
        this.bitRate = new BitRate(quality, urls);
        this.hasWatermark = hasWatermark;
        this.status = status;
    }

    public Video(String id, String quality, boolean hasWatermark) {
        // Gives bitRate a null url list and a blank author; thumbPath and status keep their
        // defaults.
        this.id = id;
        this.bitRate = new BitRate(quality, null);
        this.hasWatermark = hasWatermark;
        this.author = new User();
    }

    protected Video(Parcel parcel) {
        // Reads in writeToParcel order: id, author, thumbPath, localThumbPath, bitRate, status,
        // taskId, then three boolean bytes and the WhatsApp file name; authorId and authorName are
        // not carried.
        this.id = parcel.readString();
        this.author = (User) parcel.readParcelable(User.class.getClassLoader());
        this.thumbPath = parcel.readString();
        this.localThumbPath = parcel.readString();
        // readParcelable needs the BitRate class loader to locate its CREATOR.
        this.bitRate = (BitRate) parcel.readParcelable(BitRate.class.getClassLoader());
        this.status = parcel.readInt();
        this.taskId = parcel.readInt();
        this.isNew = parcel.readByte() != (byte) 0;
        this.hasWatermark = parcel.readByte() != (byte) 0;
        this.whatsAppVideo = parcel.readByte() != (byte) 0;
        this.whatsAppVideoFileName = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeParcelable(this.author, flags);
        parcel.writeString(this.thumbPath);
        parcel.writeString(this.localThumbPath);
        parcel.writeParcelable(this.bitRate, flags);
        parcel.writeInt(this.status);
        parcel.writeInt(this.taskId);
        parcel.writeByte((byte) (this.isNew ? 1 : 0));
        parcel.writeByte((byte) (this.hasWatermark ? 1 : 0));
        parcel.writeByte((byte) (this.whatsAppVideo ? 1 : 0));
        parcel.writeString(this.whatsAppVideoFileName);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Video)) {
            return false;
        }
        Video video = (Video) obj;
        // Matches on id and bit rate quality, so "v1" at quality "hd" and "v1" at "sd" are
        // unequal; both sides are expected to have a bitRate.
        return TextUtils.equals(this.id, video.id) && TextUtils.equals(this.bitRate.quality, video.bitRate.quality);
    }

    public String toString() {
        // Prints the id and the quality, for example "v1, hd".
        return this.id + ", " + this.bitRate.quality;
    }

    public int hashCode() {
        // Hashes the same two values that equals compares, so equal videos hash alike.
        return Objects.hash(this.id, this.bitRate.quality);
    }

    // Moves the legacy author id and name into the author object.
    @Override
    public void onReset() {
        // Each legacy field is cleared after it is copied, so a second call changes nothing; an
        // empty or null legacy value keeps the author's current value.
        if (!TextUtils.isEmpty(this.authorId)) {
            this.author.id = this.authorId;
            this.authorId = null;
        }
        if (!TextUtils.isEmpty(this.authorName)) {
            this.author.name = this.authorName;
            this.authorName = null;
        }
    }
}
