/*
 * Wraps one int in a final field fixed at construction.
 */
package com.dalrario.kwik.holder;

public class SizeHolder {
    public final int value;

    public SizeHolder(int value) {
        this.value = value;
    }
}
