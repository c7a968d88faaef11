package com.dalrario.kwik.mvedit.model;

import com.google.gson.annotations.SerializedName;

/** An MV template's config.json as the app reads it: how the template blends over the media. */
public class MvConfig {
    /** The blend mode (an index of FaceMagic's modes) and whether the template is under (< 0) the media. */
    public static class BlendInfo {
        @SerializedName("blendMode")
        public int blendMode;
        @SerializedName("layerOrder")
        public int layerOrder;
    }

    @SerializedName("blendInfo")
    public BlendInfo blendInfo;
}
