/*
 * Holds video and image encoding parameters, filled by Gson from the JSON keys in each
 * @SerializedName. Gson builds the object through the implicit no-arg constructor, so any key
 * missing from the input keeps the value of its field initializer. copy and clone return a
 * field-by-field copy, which is complete here because every field is a primitive or an immutable
 * String.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EncodeConfig implements Serializable, Cloneable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = -3467331090557395647L;

    @SerializedName(
            value = "id"
    )
    public long mId;

    @SerializedName(
            value = "videoBitrate"
    )
    public int mVideoBitrate = 240000;

    @SerializedName(
            value = "videoQmin"
    )
    public int mVideoQmin = 10;

    @SerializedName(
            value = "videoQmax"
    )
    public int mVideoQmax = 30;

    /**
     * This field has no initializer, so it stays 0 when the "recordBitrate" key is absent.
     */
    @SerializedName(
            value = "recordBitrate"
    )
    public int mHardwareRecordBitrate;

    @SerializedName(
            value = "delay"
    )
    public int mDelay = 50;

    @SerializedName(
            value = "width"
    )
    public int mWidth = 540;

    @SerializedName(
            value = "height"
    )
    public int mHeight = 960;

    @SerializedName(
            value = "maxQdiff"
    )
    public int mMaxQdiff = 4;

    @SerializedName(
            value = "meCmp"
    )
    public int mMeCmp = 1;

    @SerializedName(
            value = "meRange"
    )
    public int mMeRange = 16;

    @SerializedName(
            value = "scenechangeThreshold"
    )
    public int mScenechangeThreshold = 40;

    @SerializedName(
            value = "meMethod"
    )
    public int mMeMethod = 7;

    @SerializedName(
            value = "meSubpelQuality"
    )
    public int mMeSubpelQuality = 5;

    @SerializedName(
            value = "iQuantFactor"
    )
    public float mIQuantFactor = 0.71f;

    @SerializedName(
            value = "qcompress"
    )
    public float mQcompress = 0.6f;

    @SerializedName(
            value = "gopSize"
    )
    public int mGopSize = 40;

    /**
     * The three x264 strings default to empty strings rather than null when their keys are absent.
     */
    @SerializedName(
            value = "x264Preset"
    )
    public String mX264Preset = "";

    @SerializedName(
            value = "x264Params"
    )
    public String mX264Params = "";

    @SerializedName(
            value = "x264ParamsPipeline"
    )
    public String mX264ParamsPipeline = "";

    @SerializedName(
            value = "use265Encode"
    )
    public boolean mUse265Encode = false;

    @SerializedName(
            value = "hardwareEncode"
    )
    public boolean mHardwareEncode = false;

    @SerializedName(
            value = "allowHardwareEncodeTest"
    )
    public boolean mAllowHardwareEncodeTest = false;

    @SerializedName(
            value = "forceDisableOpenglSync"
    )
    public boolean mForceDisableOpenglSync = false;

    @SerializedName(
            value = "imageMaxWidth"
    )
    public int mImageMaxWidth = 1080;

    @SerializedName(
            value = "imageMaxHeight"
    )
    public int mImageMaxHeight = 1920;

    /**
     * Delegates to copy, so both routes give the same copy.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Object.clone copies every field. Because the class implements Cloneable, Object.clone does
     * not throw here, but the checked exception must still be caught, and the null return is
     * reachable only from that catch.
     */
    public EncodeConfig copy() {
        try {
            return (EncodeConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
