/*
 * Wraps one int which, unlike the final-field holders, can be reassigned later.
 */
package com.dalrario.kwik.holder;

public class PositionHolder {
    public int value;

    public PositionHolder(int value) {
        this.value = value;
    }
}
