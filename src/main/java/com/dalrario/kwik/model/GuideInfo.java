/*
 * Guide record filled by Gson; the isGuided key fills the guided field, and numbers absent from
 * the JSON stay zero.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class GuideInfo {
    @SerializedName("guideCode")
    public int guideCode;
    @SerializedName("guideId")
    public String guideId;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("isGuided")
    public boolean guided;
    @SerializedName("updateTime")
    public long updateTime;
}
