/*
 * Holds one shared instance per curve, which interpolatorFor hands out by name, so repeated
 * lookups reuse the same objects instead of allocating new ones.
 */
package com.dalrario.kwik.mvedit.essay;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class Interpolators {
    public static final Interpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    public static final Interpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();
    public static final Interpolator accelerate = new AccelerateInterpolator();
    public static final Interpolator decelerate = new DecelerateInterpolator();
    public static final Interpolator linear = new LinearInterpolator();
}
