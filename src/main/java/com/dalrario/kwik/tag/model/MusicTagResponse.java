/*
 * Extends the paged feed response with the UGC sound author and a count for a music tag page, and
 * makes the whole page Parcelable. The inherited pcursor, feeds and llsid are written and read
 * alongside the new fields, interleaved in one fixed order that both sides must keep.
 */
package com.dalrario.kwik.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UgcSoundAuthor;
import com.dalrario.kwik.model.response.FeedListResponse;

public final class MusicTagResponse extends FeedListResponse implements Parcelable {
    @SerializedName("ugcSoundAuthor")
    public UgcSoundAuthor ugcSoundAuthor;

    @SerializedName("count")
    public int count;

    public MusicTagResponse() {
    }

    protected MusicTagResponse(Parcel in) {
        this.pcursor = in.readString();
        this.ugcSoundAuthor = in.readParcelable(UgcSoundAuthor.class.getClassLoader());
        this.count = in.readInt();
        // readArrayList uses Feed's class loader to rebuild the list that writeList stored, so
        // list elements must be values writeList can store, such as Parcelables.
        this.feeds = in.readArrayList(Feed.class.getClassLoader());
        this.llsid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pcursor);
        dest.writeParcelable(this.ugcSoundAuthor, flags);
        dest.writeInt(this.count);
        dest.writeList(this.feeds);
        dest.writeString(this.llsid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicTagResponse> CREATOR = new Creator<MusicTagResponse>() {
        @Override
        public MusicTagResponse createFromParcel(Parcel source) {
            return new MusicTagResponse(source);
        }

        @Override
        public MusicTagResponse[] newArray(int size) {
            return new MusicTagResponse[size];
        }
    };
}
