/*
 * Animates a preview view's vertical offset and uniform scale toward the values in a
 * PreviewRangeEvent, using the event's duration and a fast-out-slow-in curve.
 */
package com.dalrario.kwik.edit.video.project2;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dalrario.kwik.edit.video.event.PreviewRangeEvent;

public final class ViewTransformAnimator {
    public static void animateViewTransform(View previewContainer, PreviewRangeEvent event) {
        float scaleRatio;
        // The view is scaled down to the event height: 600 against a layout height of 800 gives
        // 0.75, and an event taller than the layout keeps 1.0.
        if (event.height > previewContainer.getLayoutParams().height) {
            scaleRatio = 1.0f;
        } else {
            scaleRatio = ((float) event.height) / previewContainer.getLayoutParams().height;
        }
        previewContainer.animate().translationY(event.translationY).scaleX(scaleRatio).scaleY(scaleRatio).setInterpolator(new FastOutSlowInInterpolator()).setDuration(event.duration).start();
    }
}
