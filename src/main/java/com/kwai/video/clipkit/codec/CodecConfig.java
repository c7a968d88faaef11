/*
 * Groups decoder settings for AVC and HEVC; either stays null when its JSON key is absent.
 */
package com.kwai.video.clipkit.codec;

import com.google.gson.annotations.SerializedName;

public class CodecConfig {
    @SerializedName("avc")
    public CodecSettings avc;
    @SerializedName("hevc")
    public CodecSettings hevc;
}
