package com.dalrario.kwik.sticker;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

/**
 * Where a sticker sits and when it shows: its centre (x, y) on a view of sourceWidth x
 * sourceHeight, its scale and rotation (degrees), and its time range in seconds of the source
 * video. The subclass says what is drawn; type names it in JSON ("icon" or "text").
 */
public class StickerAction implements Cloneable {
    public final transient String type;
    @SerializedName("x")
    public float x;
    @SerializedName("y")
    public float y;
    @SerializedName("scale")
    public float scale = 1.0f;
    @SerializedName("rotation")
    public float rotation;
    @SerializedName("text")
    public String text = "";
    @SerializedName("sourceWidth")
    public int sourceWidth;
    @SerializedName("sourceHeight")
    public int sourceHeight;
    @SerializedName("startTime")
    public double startTime;
    @SerializedName("endTime")
    public double endTime;

    public StickerAction(String type) {
        this.type = type;
    }

    /** Reads the fields in writeToParcel's order. */
    public StickerAction(Parcel in) {
        this.type = in.readString();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.scale = in.readFloat();
        this.rotation = in.readFloat();
        this.text = in.readString();
        this.sourceWidth = in.readInt();
        this.sourceHeight = in.readInt();
        this.startTime = in.readDouble();
        this.endTime = in.readDouble();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(scale);
        dest.writeFloat(rotation);
        dest.writeString(text);
        dest.writeInt(sourceWidth);
        dest.writeInt(sourceHeight);
        dest.writeDouble(startTime);
        dest.writeDouble(endTime);
    }

    /** A field-by-field copy of the same class; null (reported) if cloning fails. */
    public StickerAction copy() {
        try {
            return (StickerAction) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
