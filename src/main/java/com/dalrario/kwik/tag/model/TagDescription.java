/*
 * Gson target pairing a tag's name, read from the "tag" key, with its description text.
 */
package com.dalrario.kwik.tag.model;

import com.google.gson.annotations.SerializedName;

public class TagDescription {
    @SerializedName("tag")
    public String tagName;

    @SerializedName("description")
    public String description;
}
