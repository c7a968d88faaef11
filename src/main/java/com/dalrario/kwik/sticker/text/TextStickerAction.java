/*
 * Holds one text sticker's editable styling: the text, its colors, size, background, stroke,
 * shadow, alignment, font, subtitle effect, wrap width and optional label. The fields are public
 * so the drawable can read and write them directly, and they carry serialized names for Gson. The
 * same fields travel through a Parcel. The parcel constructor reads them in exactly the order
 * writeToParcel writes them, after the superclass part, with both enums sent as ordinals. copy and
 * clone both return copyAsTextAction, which casts the superclass copy.
 */
package com.dalrario.kwik.sticker.text;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.util.DimenUtils;

import java.util.Objects;

import org.wysaid.nativePort.CGESubTitleEffect;

public final class TextStickerAction
        extends StickerAction implements Parcelable {

    /**
     * Rebuilds instances through the parcel constructor and sizes typed arrays; Parcelable
     * requires this.
     */
    public static final Parcelable.Creator<TextStickerAction> CREATOR = new Parcelable.Creator<TextStickerAction>() {
        @Override
        public TextStickerAction createFromParcel(Parcel parcel) {
            return new TextStickerAction(parcel);
        }

        @Override
        public TextStickerAction[] newArray(int size) {
            return new TextStickerAction[size];
        }
    };
    /**
     * Each default is converted to pixels once, at class load; the default text size comes from
     * 32sp.
     */
    private static final int DEFAULT_TEXT_SIZE = DimenUtils.spToPx(32.0f);
    private static final int DEFAULT_BACKGROUND_RADIUS = DimenUtils.dpToPx(4.0f);
    private static final int DEFAULT_STROKE_WIDTH = DimenUtils.dpToPx(4.0f);
    private static final Layout.Alignment DEFAULT_ALIGNMENT = Layout.Alignment.ALIGN_CENTER;

    @SerializedName("textColor")
    public int textColor = -1;

    @SerializedName("textSize")
    public float textSize = (float) DEFAULT_TEXT_SIZE;

    @SerializedName("backgroundColor")
    public int backgroundColor = 0;

    @SerializedName("backgroundRadius")
    public int backgroundRadius = DEFAULT_BACKGROUND_RADIUS;

    @SerializedName("strokeColor")
    public int strokeColor = 0;

    @SerializedName("strokeWidth")
    public int strokeWidth = DEFAULT_STROKE_WIDTH;

    @SerializedName("shadowRadius")
    public float shadowRadius = 0.0f;

    @SerializedName("shadowOffsetX")
    public float shadowOffsetX = 0.0f;

    @SerializedName("shadowOffsetY")
    public float shadowOffsetY = 0.0f;

    @SerializedName("shadowColor")
    public int shadowColor = 0;

    @SerializedName("alignment")
    public Layout.Alignment alignment = DEFAULT_ALIGNMENT;

    @SerializedName("fontName")
    public String fontName = "sans-serif";

    @SerializedName("fontUri")
    public String fontUri = "system:///sans-serif";

    @SerializedName("effectType")
    public CGESubTitleEffect.EffectType effectType = CGESubTitleEffect.EffectType.NONE;

    @SerializedName("staticLayoutWidth")
    public int staticLayoutWidth;

    @SerializedName("label")
    public TextLabel label;

    @Override
    public StickerAction copy() {
        return copyAsTextAction();
    }

    @Override
    public Object clone() {
        return copyAsTextAction();
    }

    public TextStickerAction() {
        super("text");
    }

    /**
     * The superclass part is read first because writeToParcel writes it first; each read below
     * must stay in the same position as its write.
     */
    public TextStickerAction(Parcel parcel) {
        super(parcel);
        this.text = parcel.readString();
        this.textColor = parcel.readInt();
        this.textSize = parcel.readFloat();
        this.backgroundColor = parcel.readInt();
        this.backgroundRadius = parcel.readInt();
        this.strokeColor = parcel.readInt();
        this.strokeWidth = parcel.readInt();
        this.shadowRadius = parcel.readFloat();
        this.shadowOffsetX = parcel.readFloat();
        this.shadowOffsetY = parcel.readFloat();
        this.shadowColor = parcel.readInt();
        // Indexes values() by the written ordinal, so reordering the enum constants changes what
        // old parcels decode to, and an out-of-range int throws.
        this.alignment = Layout.Alignment.values()[parcel.readInt()];
        this.fontName = parcel.readString();
        this.fontUri = parcel.readString();
        this.effectType = CGESubTitleEffect.EffectType.values()[parcel.readInt()];
        this.staticLayoutWidth = parcel.readInt();
        // Uses TextLabel's class loader to unparcel the label; a null label written by
        // writeParcelable reads back as null.
        this.label = (TextLabel) parcel.readParcelable(TextLabel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.text);
        parcel.writeInt(this.textColor);
        parcel.writeFloat(this.textSize);
        parcel.writeInt(this.backgroundColor);
        parcel.writeInt(this.backgroundRadius);
        parcel.writeInt(this.strokeColor);
        parcel.writeInt(this.strokeWidth);
        parcel.writeFloat(this.shadowRadius);
        parcel.writeFloat(this.shadowOffsetX);
        parcel.writeFloat(this.shadowOffsetY);
        parcel.writeInt(this.shadowColor);
        // alignment and effectType must be non-null here, since their ordinals are written.
        parcel.writeInt(this.alignment.ordinal());
        parcel.writeString(this.fontName);
        parcel.writeString(this.fontUri);
        parcel.writeInt(this.effectType.ordinal());
        parcel.writeInt(this.staticLayoutWidth);
        parcel.writeParcelable(this.label, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TextStickerAction copyAsTextAction() {
        // The cast succeeds only when the superclass copy is a TextStickerAction.
        return (TextStickerAction) super.copy();
    }

    // Two actions count as equal when every serialized field matches.
    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextStickerAction)) {
            return false;
        }
        TextStickerAction other = (TextStickerAction) obj;
        // Float.compare is used for the float fields, so two NaN values count as equal while 0.0f
        // and -0.0f do not.
        if (!Objects.equals(this.text, other.text) || this.textColor != other.textColor
                || Float.compare(this.textSize, other.textSize) != 0
                || this.backgroundColor != other.backgroundColor
                || this.backgroundRadius != other.backgroundRadius
                || this.strokeColor != other.strokeColor || this.strokeWidth != other.strokeWidth
                || Float.compare(this.shadowRadius, other.shadowRadius) != 0
                || Float.compare(this.shadowOffsetX, other.shadowOffsetX) != 0
                || Float.compare(this.shadowOffsetY, other.shadowOffsetY) != 0
                || this.shadowColor != other.shadowColor || this.alignment != other.alignment
                || !Objects.equals(this.fontName, other.fontName)
                || !Objects.equals(this.fontUri, other.fontUri) || this.effectType != other.effectType
                || this.staticLayoutWidth != other.staticLayoutWidth
                || !Objects.equals(this.label, other.label)) {
            equal = false;
        }
        return equal;
    }

    /**
     * Every serialized field takes part in the hash. A new field must be added here and in equals.
     */
    @Override
    public int hashCode() {
        // Primitives are boxed so Objects.hash can take them as varargs; boxed Float hashes agree
        // with the Float.compare checks in equals.
        return Objects.
                hash(this.text, Integer.valueOf(this.textColor), Float.valueOf(this.textSize), Integer.valueOf
                        (this.backgroundColor),
                Integer.valueOf(this.backgroundRadius), Integer.valueOf(this.strokeColor), Integer.valueOf
                        (this.strokeWidth),
                Float.valueOf(this.shadowRadius), Float.valueOf(this.shadowOffsetX), Float
                        .valueOf(this.shadowOffsetY),
                Integer.valueOf(this.shadowColor), this.alignment, this.fontName, this.fontUri, this.effectType,
                Integer.valueOf(this.staticLayoutWidth), this.label);
    }
}
