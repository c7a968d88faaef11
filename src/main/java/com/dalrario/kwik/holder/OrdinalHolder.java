/*
 * Immutable wrapper for one int value fixed at construction.
 */
package com.dalrario.kwik.holder;

public class OrdinalHolder {
    public final int value;

    public OrdinalHolder(int value) {
        this.value = value;
    }
}
