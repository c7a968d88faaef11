/*
 * Wraps a single fixed int index as an immutable value.
 */
package com.dalrario.kwik.moveeffect.presenter.value;

public class IndexValue {
    public final int index;

    public IndexValue(int index) {
        this.index = index;
    }
}
