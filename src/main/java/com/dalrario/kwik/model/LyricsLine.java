/*
 * One timed line of lyrics: a start value, a singer, the text, and a list of LyricsMeta segments.
 * clone goes through deepCopy, which copies the fields and gives the copy its own meta list.
 * Parcel reading and writing share the order start, singer, text, meta.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LyricsLine implements Parcelable, Cloneable {
    /**
     * CREATOR rebuilds lines and arrays of lines from a Parcel through the forwarding helpers.
     */
    public static final Creator<LyricsLine> CREATOR = new Creator<LyricsLine>() {
        public LyricsLine readLyricsLine(Parcel parcel) {
            return new LyricsLine(parcel);
        }

        public LyricsLine[] newLyricsLineArray(int size) {
            return new LyricsLine[size];
        }

        @Override
        public LyricsLine createFromParcel(Parcel parcel) {
            return this.readLyricsLine(parcel);
        }

        @Override
        public LyricsLine[] newArray(int size) {
            return this.newLyricsLineArray(size);
        }
    };
    @SerializedName(
            value = "meta",
            alternate = "mMeta"
    )
    public List<LyricsMeta> meta;

    @SerializedName(
            value = "singer",
            alternate = "mSinger"
    )
    public String singer;

    @SerializedName(
            value = "start",
            alternate = "mStart"
    )
    public int start;

    @SerializedName(
            value = "text",
            alternate = "mText"
    )
    public String text;

    /**
     * Returns deepCopy's result, so it returns null only when deepCopy does.
     */
    @Override
    public Object clone() {
        return this.deepCopy();
    }

    /**
     * Text and meta start non-null so a new line can be shown or filled without null checks.
     */
    public LyricsLine() {
        this.text = "";
        this.meta = new ArrayList<>();
    }

    protected LyricsLine(Parcel parcel) {
        this.start = parcel.readInt();
        this.singer = parcel.readString();
        this.text = parcel.readString();
        this.meta = parcel.createTypedArrayList(LyricsMeta.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.start);
        parcel.writeString(this.singer);
        parcel.writeString(this.text);
        parcel.writeTypedList(this.meta);
    }

    /**
     * super.clone copies every field shallowly, and meta is then replaced by a new list holding
     * the same LyricsMeta objects. Adding or removing segments in the copy leaves the original
     * alone, but start and duration changes on a shared segment show in both. meta must be
     * non-null here.
     */
    public LyricsLine deepCopy() {
        try {
            LyricsLine lyricsLine = (LyricsLine) super.clone();
            lyricsLine.meta = new ArrayList<>(lyricsLine.meta);
            return lyricsLine;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
