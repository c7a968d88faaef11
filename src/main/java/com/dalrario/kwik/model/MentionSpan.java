/*
 * Gson-mapped mention range in text, whose type is fixed at construction.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class MentionSpan implements Cloneable {
    @SerializedName("start")
    public int startIndex;

    @SerializedName("end")
    public int endIndex;

    @SerializedName("type")
    public final int type;

    @SerializedName("userInfo")
    public AtUserInfo userInfo;

    @Override
    public Object clone() {
        return copy();
    }

    public MentionSpan(int type) {
        this.type = type;
    }

    /**
     * Makes a shallow field copy, so the copy shares the same AtUserInfo object; any Throwable
     * from cloning yields null.
     */
    public MentionSpan copy() {
        try {
            return (MentionSpan) super.clone();
        } catch (Throwable e) {
            return null;
        }
    }
}
