/*
 * Holds one comment on a photo, filled by Gson from the JSON keys in each @SerializedName and
 * passed between Android components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, so the two methods have to change together. equals
 * and hashCode use only commentId. isSameContent compares object references, so under
 * ContentComparable two instances with the same id count as the same item but never as the same
 * content.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.Voice;
import com.dalrario.widget.diff.ContentComparable;

import java.util.List;
import java.util.Objects;

public class Comment implements Parcelable, ContentComparable {
    /**
     * Android rebuilds comments and comment arrays through CREATOR; createFromParcel and newArray
     * only forward to the helper methods above them.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        public Comment readComment(Parcel parcel) {
            return new Comment(parcel);
        }

        public Comment[] newCommentArray(int size) {
            return new Comment[size];
        }

        @Override
        public Comment createFromParcel(Parcel parcel) {
            return this.readComment(parcel);
        }

        @Override
        public Comment[] newArray(int size) {
            return this.newCommentArray(size);
        }
    };
    @SerializedName(
            value = "author_id"
    )
    public String authorId;
    @SerializedName(
            value = "author_name"
    )
    public String authorName;
    @SerializedName(
            value = "comment_id"
    )
    public String commentId;
    @SerializedName(
            value = "content"
    )
    public String content;
    @SerializedName(
            value = "headurls"
    )
    public List<CDNUrl> headUrls;
    @SerializedName(
            value = "parentCommentId"
    )
    public String parentCommentId;
    @SerializedName(
            value = "photo_id"
    )
    public String photoId;
    @SerializedName(
            value = "reply_to"
    )
    public String replyTo;
    @SerializedName(
            value = "timestamp"
    )
    public long timestamp;
    @SerializedName(
            value = "user_id"
    )
    public String userId;
    @SerializedName(
            value = "like_count"
    )
    public long likeCount;
    @SerializedName(
            value = "hot_state"
    )
    public boolean hotState;
    @SerializedName(
            value = "like_state"
    )
    public boolean likeState;
    @SerializedName(
            value = "reply_count"
    )
    public long replyCount;
    @SerializedName(
            value = "type"
    )
    public int type;

    @SerializedName(
            value = "replyToUserName"
    )
    public String replyToUserName;

    @SerializedName(
            value = "subCommentVisibleLimit"
    )
    public int subCommentVisibleLimit;

    @SerializedName(
            value = "status"
    )
    public int status = 0;

    @SerializedName(
            value = "voice"
    )
    public Voice voice;

    public Comment() {
    }

    /**
     * Fields are read in writeToParcel's order, from authorName first to voice last, and not in
     * declaration order; reading one field out of turn would shift every later value into the
     * wrong field.
     */
    protected Comment(Parcel parcel) {
        this.authorName = parcel.readString();
        this.authorId = parcel.readString();
        // A null headUrls is written as a -1 length, and createTypedArrayList returns null for it,
        // so null survives the round trip as null.
        this.headUrls = parcel.createTypedArrayList(CDNUrl.CREATOR);
        this.commentId = parcel.readString();
        this.content = parcel.readString();
        this.replyTo = parcel.readString();
        this.timestamp = parcel.readLong();
        this.photoId = parcel.readString();
        this.userId = parcel.readString();
        this.status = parcel.readInt();
        this.subCommentVisibleLimit = parcel.readInt();
        this.replyToUserName = parcel.readString();
        this.likeCount = parcel.readLong();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        this.likeState = parcel.readByte() != 0;
        this.hotState = parcel.readByte() != 0;
        this.replyCount = parcel.readLong();
        this.parentCommentId = parcel.readString();
        this.type = parcel.readInt();
        // writeParcelable stored voice's class name, or a null marker; the Voice class loader is
        // needed to load that class again, and a null voice reads back as null.
        this.voice = parcel.readParcelable(Voice.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.authorName);
        parcel.writeString(this.authorId);
        parcel.writeTypedList(this.headUrls);
        parcel.writeString(this.commentId);
        parcel.writeString(this.content);
        parcel.writeString(this.replyTo);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.photoId);
        parcel.writeString(this.userId);
        parcel.writeInt(this.status);
        parcel.writeInt(this.subCommentVisibleLimit);
        parcel.writeString(this.replyToUserName);
        parcel.writeLong(this.likeCount);
        parcel.writeByte(this.likeState ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.hotState ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.replyCount);
        parcel.writeString(this.parentCommentId);
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.voice, flags);
    }

    @Override
    public boolean equals(Object obj) {
        // Two comments are equal when their commentId strings match. TextUtils.equals treats two
        // nulls as equal, so all comments without an id equal one another.
        return this == obj || obj instanceof Comment && TextUtils.equals(this.commentId, ((Comment) obj).commentId);
    }

    @Override
    public int hashCode() {
        // The hash uses only commentId to stay consistent with equals; a null id hashes to 0.
        return Objects.hashCode(this.commentId);
    }

    @Override
    public boolean isSameContent(Object obj) {
        // Object.equals is reference identity, so this is true only for the very same instance; a
        // fresh copy with identical fields still reports different content.
        return super.equals(obj);
    }
}
