/*
 * Gson-bound settings for a floating view: its size, margins, page names, a start and end time
 * window, an action, gravity and an image URL. No field has an initializer, so any absent key
 * leaves its field at zero or null.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FloatingViewConfig implements Serializable {
    @SerializedName(value = "width")
    public int mWidth;

    @SerializedName(value = "height")
    public int mHeight;

    @SerializedName(value = "margins")
    public int[] mMargins;

    @SerializedName(value = "page")
    public String[] mPage;

    @SerializedName(value = "startTime")
    public long mStartTime;

    @SerializedName(value = "endTime")
    public long mEndTime;

    @SerializedName(value = "action")
    public Action mAction;

    @SerializedName(value = "gravity")
    public int mGravity;

    @SerializedName(value = "imageUrl")
    public String mImageUrl;
}
