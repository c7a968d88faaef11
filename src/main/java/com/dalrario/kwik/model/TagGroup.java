/*
 * Groups a TagLabel with its Feed photos, a photo count and a type string read by Gson, and
 * compares groups by all four fields.
 */
package com.dalrario.kwik.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class TagGroup {
    @SerializedName("photoCount")
    public int photoCount;
    @SerializedName("photos")
    public List<Feed> photos;
    @SerializedName("tag")
    public TagLabel tag;
    @SerializedName("type")
    public String type;

    public boolean isMusicTag() {
        // The match is exact and case-sensitive; a null type or any other spelling gives false.
        return TextUtils.equals("MUSIC_TAG", this.type);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TagGroup)) {
            return false;
        }
        TagGroup tagGroup = (TagGroup) obj;
        // Any one differing field makes the groups unequal; hashCode combines the same four
        // fields, so equal groups hash alike.
        if (this.photoCount != tagGroup.photoCount || !TextUtils.equals(this.type, tagGroup.type) || !Objects.equals(this.tag, tagGroup.tag) || !Objects.equals(this.photos, tagGroup.photos)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(this.type, this.tag, this.photoCount, this.photos);
    }
}
