/*
 * Gson-mapped short link with its result code, compared by value and copyable.
 */
package com.dalrario.kwik.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ShortLinkResult implements Cloneable {
    @SerializedName("shortlink")
    public String shortLink;

    @SerializedName("result")
    public int result;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Makes a field-by-field copy of a String and an int, so the copy does not depend on the
     * original. CloneNotSupportedException cannot arise because the class implements Cloneable.
     */
    public ShortLinkResult copy() {
        try {
            return (ShortLinkResult) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof  ShortLinkResult)) {
            return false;
        }

        ShortLinkResult l = (ShortLinkResult) o;
        return TextUtils.equals(this.shortLink, l.shortLink) && l.result == this.result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(shortLink, result);
    }
}
