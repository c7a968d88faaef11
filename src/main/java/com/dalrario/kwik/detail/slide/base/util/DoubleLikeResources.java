/*
 * Holds the double-like drawable and two pixel sizes, resolved once when the class is first used.
 * ResourceUtils and DesignDrawables have to be usable by then, and every caller shares the same
 * Drawable instance.
 */
package com.dalrario.kwik.detail.slide.base.util;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class DoubleLikeResources {
    public static final Drawable doubleLikeIcon = DesignDrawables.getTintedDrawable(R.drawable.ic_detail_double_like, 0);
    public static final int doubleLikeSize = ResourceUtils.getDimensionPixelSize(R.dimen.photo_detail_double_like_size);
    public static final int doubleLikeSizeNew = ResourceUtils.getDimensionPixelSize(R.dimen.photo_detail_double_like_size_new);
}
