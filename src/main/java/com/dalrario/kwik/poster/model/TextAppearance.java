/*
 * Text styling for a poster node, read from JSON by Gson. It holds the color, outline and shadow
 * colors as strings, plus size, font path, gravity, spacing, shadow offsets and the line limit.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

public class TextAppearance implements Cloneable {

    @SerializedName("color")
    public String color;

    @SerializedName("lineSpacingExtra")
    public int lineSpacingExtra;

    @SerializedName("gravity")
    public int gravity;

    @SerializedName("size")
    public float size;

    @SerializedName("font")
    public String font;

    @SerializedName("textInitialWidth")
    public int textInitialWidth;

    @SerializedName("style")
    public int style;

    @SerializedName("outlineWidth")
    public int outlineWidth;

    @SerializedName("outlineColor")
    public String outlineColor;

    @SerializedName("shadowColor")
    public String shadowColor;

    @SerializedName("shadowDx")
    public int shadowDx;

    @SerializedName("shadowDy")
    public int shadowDy;

    @SerializedName("shadowRadius")
    public int shadowRadius;

    @SerializedName("maxLines")
    public int maxLines;

    /**
     * Fields are primitives or immutable strings, so the shallow super.clone() is already an
     * independent copy. On any Throwable the error is reported and null is returned.
     */
    public TextAppearance deepCopy() {
        try {
            return (TextAppearance) super.clone();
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
