package com.dalrario.kwik.mvedit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A replaceable asset of an MV template: its id in the template's renderer, its size, when it shows
 * (seconds, [start, end] pairs), the media shown in it, and the media first picked for it
 * (original) or put in its place since (replacement).
 */
public class TemplateElement {
    @SerializedName("assetId")
    public String assetId;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("timeRanges")
    public List<double[]> timeRanges;
    @SerializedName("mediaPath")
    public String mediaPath;
    @SerializedName("original")
    public String original;
    @SerializedName("replacement")
    public String replacement;
}
