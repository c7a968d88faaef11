/*
 * Three string settings with string defaults, which can be duplicated through clone or copy.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public final class CodecConfig implements Cloneable {
    @SerializedName("cvdCacheOn")
    public String cvdCacheOn = "false";
    @SerializedName("cvdType")
    public String cvdType = "sw";
    @SerializedName("tvdType")
    public String tvdType = "sw";

    public Object clone() {
        return copy();
    }

    public CodecConfig copy() {
        try {
            // Object.clone makes a shallow copy, and the copy is independent because all three
            // fields are immutable Strings; the class implements Cloneable, so the catch is not
            // reached.
            return (CodecConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
