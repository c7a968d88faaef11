/*
 * Shared text-shadow values, resolved once at class load. applyShadow gives a TextView a shadow
 * with that radius, no horizontal offset, the stored vertical offset and the stored colour.
 */
package com.dalrario.kwik.detail.slide.base.util;

import android.widget.TextView;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class ShadowStyles {
    public static final int shadowColor = ResourceUtils.getColor(R.color.color_000000_alpha_24);
    public static final int shadowDy = ResourceUtils.getDimensionPixelSize(R.dimen.shadow_dy_1);
    public static final int shadowRadius = ResourceUtils.getDimensionPixelSize(R.dimen.radius_2);

    public static void applyShadow(TextView textView) {
        textView.setShadowLayer(shadowRadius, 0.0f, shadowDy, shadowColor);
    }
}
