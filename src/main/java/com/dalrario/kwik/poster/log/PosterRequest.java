/*
 * Gson payload built by reportNextClick; the SerializedName keys fix the JSON names, so renaming a
 * field does not change the logged data.
 */
package com.dalrario.kwik.poster.log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PosterRequest {
    @SerializedName("posterId")
    public int posterId;
    @SerializedName("poems")
    public List<String> poems;
    @SerializedName("musicId")
    public String musicId;
    @SerializedName("gifIds")
    public List<String> gifIds;
    @SerializedName("imageIds")
    public List<String> imageIds;
    @SerializedName("background")
    public String background;
}
