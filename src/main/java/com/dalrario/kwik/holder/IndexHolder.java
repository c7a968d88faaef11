/*
 * Wraps one int in a final field fixed at construction.
 */
package com.dalrario.kwik.holder;

public class IndexHolder {
    public final int value;

    public IndexHolder(int value) {
        this.value = value;
    }
}
