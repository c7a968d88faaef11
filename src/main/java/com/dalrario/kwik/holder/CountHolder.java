/*
 * Wraps one int in a final field set once by the constructor.
 */
package com.dalrario.kwik.holder;

public class CountHolder {
    public final int value;

    public CountHolder(int value) {
        this.value = value;
    }
}
