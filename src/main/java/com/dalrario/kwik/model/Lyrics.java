/*
 * Describes a song's lyrics: artist, title and producer strings, duration and offset values, and
 * an ordered list of LyricsLine entries. Each key is accepted by Gson both plain and with an "m"
 * prefix, so JSON in either naming style parses. Parcel reading and writing share the order
 * artist, title, duration, offset, producer, lines.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Lyrics implements Parcelable {
    /**
     * CREATOR rebuilds lyrics and arrays of lyrics from a Parcel through the forwarding helpers.
     */
    public static final Creator<Lyrics> CREATOR = new Creator<Lyrics>() {
        public Lyrics readLyrics(Parcel parcel) {
            return new Lyrics(parcel);
        }

        public Lyrics[] newLyricsArray(int size) {
            return new Lyrics[size];
        }

        @Override
        public Lyrics createFromParcel(Parcel parcel) {
            return this.readLyrics(parcel);
        }

        @Override
        public Lyrics[] newArray(int size) {
            return this.newLyricsArray(size);
        }
    };
    @SerializedName(
            value = "artist",
            alternate = "mArtist"
    )
    public String artist;

    @SerializedName(
            value = "duration",
            alternate = "mDuration"
    )
    public int duration;

    @SerializedName(
            value = "lines",
            alternate = "mLines"
    )
    public List<LyricsLine> lines;

    @SerializedName(
            value = "offset",
            alternate = "mOffset"
    )
    public int offset;

    @SerializedName(
            value = "producer",
            alternate = "mProducer"
    )
    public String producer;

    @SerializedName(
            value = "title",
            alternate = "mTitle"
    )
    public String title;

    /**
     * lines starts as an empty list, so a newly built Lyrics can take lines at once.
     */
    public Lyrics() {
        this.lines = new ArrayList<>();
    }

    /**
     * Copies each field and makes a new list that holds the same LyricsLine objects. Adding or
     * removing lines in the copy leaves the source alone, but editing a shared line shows in both.
     * lyrics.lines must be non-null, since the ArrayList copy constructor throws on null.
     */
    public Lyrics(Lyrics lyrics) {
        this.artist = lyrics.artist;
        this.duration = lyrics.duration;
        this.offset = lyrics.offset;
        this.producer = lyrics.producer;
        this.title = lyrics.title;
        this.lines = new ArrayList<>(lyrics.lines);
    }

    protected Lyrics(Parcel parcel) {
        this.artist = parcel.readString();
        this.title = parcel.readString();
        this.duration = parcel.readInt();
        this.offset = parcel.readInt();
        this.producer = parcel.readString();
        // A null list was written as a -1 length and reads back as null, not as an empty list.
        this.lines = parcel.createTypedArrayList(LyricsLine.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.artist);
        parcel.writeString(this.title);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.offset);
        parcel.writeString(this.producer);
        parcel.writeTypedList(this.lines);
    }
}
