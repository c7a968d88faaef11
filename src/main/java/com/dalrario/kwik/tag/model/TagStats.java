/*
 * Gson target carrying a tag's photo count; stays zero when photoCount is missing.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;

public class TagStats {
    @SerializedName("photoCount")
    public int photoCount;

}
