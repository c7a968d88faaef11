/*
 * Wraps one String; the private constructor means instances come only from fromString.
 */
package com.dalrario.kwik.holder;

public final class LabelValue {
    public final String text;

    private LabelValue(String text) {
        this.text = text;
    }

    public static LabelValue fromString(String text) {
        return new LabelValue(text);
    }
}
