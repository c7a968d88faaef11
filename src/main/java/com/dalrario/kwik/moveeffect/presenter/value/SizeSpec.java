/*
 * Immutable pair of width and height.
 */
package com.dalrario.kwik.moveeffect.presenter.value;

public class SizeSpec {
    public final int width;
    public final int height;

    public SizeSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Puts the given value into width and fixes height at 1.
     */
    public SizeSpec(int heightFixed) {
        this.width = heightFixed;
        this.height = 1;
    }
}
