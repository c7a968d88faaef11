/*
 * Immutable wrapper for one int value set by the constructor.
 */
package com.dalrario.kwik.holder;

public class TypeHolder {
    public final int value;

    public TypeHolder(int value) {
        this.value = value;
    }
}
