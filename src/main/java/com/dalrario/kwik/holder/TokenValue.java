/*
 * Wraps one String; the private constructor leaves fromString as the only way in.
 */
package com.dalrario.kwik.holder;

public final class TokenValue {
    public final String text;

    private TokenValue(String text) {
        this.text = text;
    }

    public static TokenValue fromString(String text) {
        return new TokenValue(text);
    }
}
