/*
 * Groups one feed entry's user, photo, counters, pass-back data, operation and extension data,
 * filled by Gson from JSON and moved through Parcels. equals and hashCode identify an entry by its
 * photo's photoId alone. isSameContent also compares the ugcSound id, multipleRate and the Count
 * values, so diff code built on ContentComparable can tell an updated entry from a different one.
 * isAllowed checks that user, photo, count and passBack are all present.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserCallback;
import com.dalrario.widget.diff.ContentComparable;

import java.util.Objects;

public final class Feed implements Parcelable, UserCallback, ContentComparable {
    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        public Feed readFeed(Parcel parcel) {
            return new Feed(parcel);
        }

        public Feed[] newFeedArray(int size) {
            return new Feed[size];
        }

        @Override
        public Feed createFromParcel(Parcel parcel) {
            return this.readFeed(parcel);
        }

        @Override
        public Feed[] newArray(int size) {
            return this.newFeedArray(size);
        }
    };
    @SerializedName(
            value = "count"
    )
    public Count count;

    @SerializedName(
            value = "operation"
    )
    public Operation operation;
    @SerializedName(
            value = "pass_back"
    )
    public PassBack passBack;
    @SerializedName(
            value = "photo"
    )
    public Photo photo;

    @SerializedName(
            value = "ext"
    )
    public PhotoExt photoExt;

    @SerializedName(
            value = "user"
    )
    public User user;

    public Feed() {
    }

    /**
     * The parts are read in writeToParcel's order, user, photo, count, passBack, operation, each
     * with its own class's loader.
     */
    protected Feed(Parcel parcel) {
        this.user = parcel.readParcelable(User.class.getClassLoader());
        this.photo = parcel.readParcelable(Photo.class.getClassLoader());
        this.count = parcel.readParcelable(Count.class.getClassLoader());
        this.passBack = parcel.readParcelable(PassBack.class.getClassLoader());
        this.operation = parcel.readParcelable(Operation.class.getClassLoader());
    }

    /**
     * Returns the photo's ugcSound id, or null when there is no ugcSound. photo must be non-null,
     * and isSameContent calls this only in its branch where both photos are non-null.
     */
    private static String getPhotoTitle(Feed feed) {
        return feed.photo.ugcSound != null ? feed.photo.ugcSound.ugcSoundId : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.user, flags);
        parcel.writeParcelable(this.photo, flags);
        parcel.writeParcelable(this.count, flags);
        parcel.writeParcelable(this.passBack, flags);
        parcel.writeParcelable(this.operation, flags);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) obj;
        // When both feeds have a photo, only the photoIds decide; every other part is ignored.
        if (this.photo != null && feed.photo != null) {
            return TextUtils.equals(this.photo.photoId, feed.photo.photoId);
        }
        // This is reached when at least one photo is null, and the feeds are equal only if both
        // are null, so a feed without a photo never equals one with a photo.
        if (this.photo != feed.photo) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals: a null photo and a photo with a null id both hash to
        // 0.
        return this.photo != null ? Objects.hashCode(this.photo.photoId) : 0;
    }

    @Override
    public boolean isAllowed() {
        // operation and photoExt are not required for an entry to be allowed.
        return this.user != null && this.photo != null && this.count != null && this.passBack != null;
    }

    @Override
    public boolean isSameContent(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Feed)) {
            return false;
        }
        Feed feed = (Feed) obj;
        if (this.photo != null && feed.photo != null) {
            // Same content needs four matches: photoId, the ugcSound id through getPhotoTitle,
            // multipleRate by Objects.equals, and count by Count.equals. For example, one photo
            // whose like counter went from 10 to 11 is equal but not the same content.
            return !TextUtils.equals(this.photo.photoId, feed.photo.photoId) || !TextUtils.equals(Feed.getPhotoTitle(this), Feed.getPhotoTitle(feed)) || !Objects.equals(this.photo.multipleRate, feed.photo.multipleRate) || !Objects.equals(this.count, feed.count) ? false : true;
        } else {
            // As in equals, with at least one photo null the contents match only when both photos
            // are null.
            if (this.photo != feed.photo) {
                return false;
            }
            return true;
        }
    }
}
