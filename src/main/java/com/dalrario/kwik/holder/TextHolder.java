/*
 * Wraps one String in a public field that can be reassigned.
 */
package com.dalrario.kwik.holder;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
