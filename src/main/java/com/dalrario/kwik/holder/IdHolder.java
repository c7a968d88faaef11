/*
 * Immutable wrapper for one int value set by the constructor.
 */
package com.dalrario.kwik.holder;

public class IdHolder {
    public final int value;

    public IdHolder(int value) {
        this.value = value;
    }
}
