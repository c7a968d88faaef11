/*
 * Stores one double speed for each of the resolution values 960, 1280 and 1920, serialized with
 * those numbers as JSON keys.
 */
package com.kwai.video.clipkit.benchmark;

import com.google.gson.annotations.SerializedName;

public class SpeedByResolution {

    @SerializedName("960")
    public double speed960 = 0;
    @SerializedName("1280")
    public double speed1280 = 0;
    @SerializedName("1920")
    public double speed1920 = 0;

    /**
     * Only exactly 960, 1280 or 1920 match a case; any other value, for example 1080, changes
     * nothing and reports no error.
     */
    public void setForResolution(double speed, int resolution) {
        switch (resolution) {
            case 960:
                speed960 = speed;
                break;
            case 1280:
                speed1280 = speed;
                break;
            case 1920:
                speed1920 = speed;
                break;
        }
    }
}
