/*
 * Placement of one poster node (size, margins, scale, rotation, anchor, stacking level and flags),
 * read from JSON by Gson.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

public class PosterLayoutParams implements Cloneable {

    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("marginH")
    public int marginH;

    @SerializedName("marginV")
    public int marginV;

    @SerializedName("scale")
    public float scale;

    @SerializedName("rotation")
    public float rotation;

    @SerializedName("level")
    public int level;

    @SerializedName("controlFlag")
    public int controlFlag;

    @SerializedName("anchorX")
    public int anchorX;
    @SerializedName("anchorY")
    public int anchorY;

    @SerializedName("anchorPoint")
    public int anchorPoint;

    @SerializedName("isGuideFocus")
    public boolean guideFocus;

    /** 4 marks the poster's background image node. */
    @SerializedName("layoutType")
    public int layoutType;

    /**
     * Every field is a primitive, so the shallow super.clone() already gives a fully independent
     * copy. On any Throwable the error is reported and null is returned, so PosterNode.deepCopy
     * may store a null layoutParams.
     */
    public PosterLayoutParams deepCopy() {
        try {
            return (PosterLayoutParams) super.clone();
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }
}
