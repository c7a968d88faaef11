/*
 * Stores one double first-frame cost for each of the resolution values 960, 1280 and 1920,
 * serialized with those numbers as JSON keys.
 */
package com.kwai.video.clipkit.benchmark;

import com.google.gson.annotations.SerializedName;

public class FirstFrameCostByResolution {

    @SerializedName("960")
    public double cost960 = 0;
    @SerializedName("1280")
    public double cost1280 = 0;
    @SerializedName("1920")
    public double cost1920 = 0;

    /**
     * Only exactly 960, 1280 or 1920 match a case; any other value, for example 720, changes
     * nothing and reports no error.
     */
    public void setForResolution(double cost, int resolution) {
        switch (resolution) {
            case 960:
                cost960 = cost;
                break;
            case 1280:
                cost1280 = cost;
                break;
            case 1920:
                cost1920 = cost;
                break;
        }
    }
}
