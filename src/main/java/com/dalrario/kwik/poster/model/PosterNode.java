/*
 * One element on a poster: a numeric type, its text, styling, file path, sticker id, poem lines
 * and placement. deepCopy gives an independent snapshot, and copyFrom writes another node's values
 * into this same object, which lets an edit be rolled back without replacing the node.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterNode implements Cloneable {

    @SerializedName("type")
    public int type;

    @SerializedName("textAppearance")
    public TextAppearance textAppearance;

    @SerializedName("text")
    public String text;
    @SerializedName("path")
    public String path;
    @SerializedName("stickerId")
    public String stickerId;

    /**
     * Gson reads either the style key or the dateStyle key into this field, and writes it back as
     * style.
     */
    @SerializedName(value = "style", alternate = {"dateStyle"})
    public int style;

    @SerializedName("poems")
    public List<String> poems;

    @SerializedName("layoutParams")
    public PosterLayoutParams layoutParams;

    /**
     * Copies the poem list into a new ArrayList and deep-copies textAppearance and layoutParams.
     * The poem strings themselves stay shared, which does no harm because they are immutable.
     */
    public PosterNode deepCopy() {
        try {
            PosterNode item = (PosterNode) super.clone();
            if (!CollectionUtils.isEmpty(poems)) {
                item.poems = new ArrayList<>(poems);
            }

            if (textAppearance != null) {
                item.textAppearance = textAppearance.deepCopy();
            }

            if (layoutParams != null) {
                item.layoutParams = layoutParams.deepCopy();
            }

            return item;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    /**
     * Assigns every field by reference. Afterwards this node shares the other node's poems list,
     * textAppearance and layoutParams objects, so changes to one show in both.
     */
    public void copyFrom(PosterNode other) {
        poems = other.poems;
        text = other.text;
        textAppearance = other.textAppearance;
        path = other.path;
        stickerId = other.stickerId;
        style = other.style;
        type = other.type;
        layoutParams = other.layoutParams;
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                return "Image";
            case 1:
                return "Text";
            case 2:
                return "Date";
            case 3:
                return "Gif";
            case 4:
                return "Poem";
            default:
        }
        return "unknown";
    }
}
