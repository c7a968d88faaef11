/*
 * Wraps one int in a final field set once by the constructor.
 */
package com.dalrario.kwik.holder;

public class LengthHolder {
    public final int value;

    public LengthHolder(int value) {
        this.value = value;
    }
}
