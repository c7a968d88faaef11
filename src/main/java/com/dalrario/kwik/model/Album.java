/*
 * Describes an album by name, path and photo count, with a settable cover path and sort index.
 * equals and hashCode compare name and path case-insensitively, treat null as empty, and also
 * require equal photo counts. compareTo orders by name alone, ignoring case. The parcel layout is
 * name, an empty string list, path, cover path, sort index and photo count.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrario.util.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class Album implements Parcelable, Comparable {
    private final String name;
    private final String path;
    private String coverPath;
    private int sortIndex;
    private final int photoCount;

    @Override
    public int compareTo(Object another) {
        // Raw Comparable: the cast throws ClassCastException when the argument is not an Album.
        return compareByName((Album) another);
    }

    public Album(String name, String path, int photoCount) {
        this.name = name;
        this.path = path;
        this.photoCount = photoCount;
    }

    protected Album(Parcel in) {
        this.name = in.readString();
        // Must follow writeToParcel field for field; this list exists only to consume the
        // placeholder the writer emits.
        in.readStringList(new ArrayList<String>());
        this.path = in.readString();
        this.coverPath = in.readString();
        this.sortIndex = in.readInt();
        this.photoCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Placeholder for the string list the Parcel constructor reads and discards
        dest.writeStringList(new ArrayList<String>());
        dest.writeString(this.path);
        dest.writeString(this.coverPath);
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.photoCount);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isEmpty() {
        // True only when the count is exactly 0.
        return photoCount == 0;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Album)) {
            return false;
        }

        Album other = (Album) o;
        // "Camera" at "/DCIM" equals "camera" at "/dcim" when the photo counts match, and a null
        // name equals "".
        return TextUtils.equals(StringUtils.emptyIfNull(name).toLowerCase(),
                StringUtils.emptyIfNull(other.name).toLowerCase()) &&
                TextUtils.equals(StringUtils.emptyIfNull(path).toLowerCase(),
                        StringUtils.emptyIfNull(other.path).toLowerCase()) &&
                photoCount == other.photoCount;
    }

    @Override
    public int hashCode() {
        // Normalizes name and path the same way equals does, so equal albums produce equal hashes.
        return Objects.hash(StringUtils.emptyIfNull(name).toLowerCase(),
                StringUtils.emptyIfNull(path).toLowerCase(), photoCount);
    }

    public int compareByName(Album album) {  // 专辑名应该不区分大小写.
        // Unlike equals, there is no null handling here, and the path is ignored. Two albums with
        // the same name but different paths compare as 0 yet are not equal.
        return this.name.toLowerCase().compareTo(album.name.toLowerCase());
    }

    @Override
    public String toString() {
        // For example, "Camera[/DCIM]".
        return name + "[" + path + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
