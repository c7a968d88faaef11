/*
 * An indeterminate ProgressBar whose spinner is an IndeterminateDrawable tinted from the
 * indeterminateColor XML attribute, or from a fixed translucent color resource when the attribute
 * is absent. The one-argument and two-argument constructors delegate to the three-argument one,
 * which creates the drawable once, and setIndeterminateColor later recolors that same instance.
 */
package com.dalrario.kwik.design.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.AppHolder;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.drawable.progress.IndeterminateDrawable;

public final class DesignIndeterminateProgressBar
        extends ProgressBar {

    /**
     * Resolved once when the class loads, through AppHolder's context rather than the view's
     * context, so AppHolder must already hold a context before the first instance is created.
     */
    private static final int defaultColor = AppHolder.getContext().getResources().getColor(R.color.color_000000_alpha_24);

    private IndeterminateDrawable drawable;

    public DesignIndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public DesignIndeterminateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignIndeterminateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DesignIndeterminateProgressBar);
        int color = array.getColor(R.styleable.DesignIndeterminateProgressBar_indeterminateColor, defaultColor);
        array.recycle();
        drawable = new IndeterminateDrawable();
        drawable.setColor(color);
        setIndeterminateDrawable(drawable);
    }

    /**
     * Works on any instance because every constructor path ends in the one that assigns drawable,
     * and the new color goes to the drawable already installed.
     */
    public void setIndeterminateColor(int color) {
        drawable.setColor(color);
    }
}
