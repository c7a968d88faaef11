/*
 * Poster template record that Gson fills from JSON through the SerializedName keys. Its copy
 * duplicates the layout tree, so the copy can be edited without touching the source.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

public class PosterItem implements Cloneable {

    @SerializedName("id")
    public int id;
    @SerializedName("category")
    public String category;
    @SerializedName("resource")
    public String resource;
    @SerializedName("cover")
    public String cover;
    @SerializedName("layoutInfo")
    public PosterLayoutInfo layoutInfo;
    @SerializedName("subscript")
    public String subscript;
    @SerializedName("recommended")
    public boolean recommended;
    @SerializedName("poster_id")
    public int posterId;

    /**
     * Shallow-clones every field, then swaps layoutInfo for its own deep copy; the strings stay
     * shared, which does no harm because they are immutable. Returns null if cloning throws.
     */
    public PosterItem deepCopy() {
        try {
            PosterItem item = (PosterItem) super.clone();
            if (layoutInfo != null) {
                item.layoutInfo = layoutInfo.deepCopy();
            }
            return item;
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    /**
     * Identity is the id alone. posterId and all content are ignored, so two items with the same
     * id are equal and collapse into one entry in hash sets.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PosterItem)) {
            return false;
        }

        PosterItem other = (PosterItem) obj;
        return id == other.id;
    }
}
