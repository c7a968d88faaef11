/*
 * Stores one int error code for each of the resolution values 960, 1280 and 1920, serialized with
 * those numbers as JSON keys.
 */
package com.kwai.video.clipkit.benchmark;

import com.google.gson.annotations.SerializedName;

public class ErrorCodeByResolution {

    @SerializedName("960")
    public int code960 = 0;
    @SerializedName("1280")
    public int code1280 = 0;
    @SerializedName("1920")
    public int code1920 = 0;

    /**
     * Only exactly 960, 1280 or 1920 match a case; any other value, for example 1080, changes
     * nothing and reports no error.
     */
    public void setForResolution(int code, int resolution) {
        switch (resolution) {
            case 960:
                code960 = code;
                break;
            case 1280:
                code1280 = code;
                break;
            case 1920:
                code1920 = code;
                break;
        }
    }
}
