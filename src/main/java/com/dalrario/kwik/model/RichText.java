/*
 * A text plus its list of MentionSpan attributes, both read by Gson.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RichText {
    @SerializedName("attrs")
    public List<MentionSpan> attrs;
    @SerializedName("text")
    public String text;
}
