package com.dalrario.kwik.sticker.icon.tint;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;

/** Resource drawables tinted in one colour. */
public final class TintDrawables {
    private TintDrawables() {
    }

    /** The drawable resource tinted with the colour resource. */
    public static Drawable getTinted(int drawableRes, int colorRes) {
        return DesignDrawables.getTintedDrawable(drawableRes, colorRes);
    }
}
