/*
 * Wraps one boolean in a final field fixed at construction.
 */
package com.dalrario.kwik.holder;

public class FlagHolder {
    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
