package com.dalrario.kwik.design.res.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.util.DimenUtils;

/**
 * Drawables of the design resources: resource drawables (optionally tinted) and plain shapes.
 */
public final class DesignDrawables {
  private DesignDrawables() {
  }

  /** The drawable resource tinted with the color resource (0: untinted). */
  public static Drawable getTintedDrawable(int drawableRes, int colorRes) {
    return getDrawable(drawableRes, colorRes, false);
  }

  /**
   * The drawable resource; a non-zero colorRes tints it with that color resource. A drawable
   * that is shared keeps the resources' cached state, otherwise it is mutated first.
   */
  public static Drawable getDrawable(int drawableRes, int colorRes, boolean shared) {
    Drawable drawable = AppContext.get().getResources().getDrawable(drawableRes, null);
    if (!shared) {
      drawable = drawable.mutate();
    }
    if (colorRes != 0) {
      drawable.setColorFilter(DesignColors.getColor(colorRes), PorterDuff.Mode.SRC_IN);
    }
    return drawable;
  }

  /** A rectangle filled with the color resource, its corners rounded by radiusDp. */
  public static Drawable createRoundRect(int colorRes, int radiusDp) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setColor(DesignColors.getColor(colorRes));
    drawable.setCornerRadius(DimenUtils.dpToPx(radiusDp));
    return drawable;
  }

  /** A rectangle filled with the color resource, its corners rounded by radiusPx pixels. */
  public static Drawable createRoundedBackground(int colorRes, int radiusPx) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(DesignColors.getColor(colorRes));
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }

  /**
   * The icon tinted with colorRes, and with pressedColorRes while pressed; shared: the tints
   * keep the resources' cached state.
   */
  public static Drawable createIconDrawable(int iconRes, int colorRes, int pressedColorRes,
      boolean shared) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] {android.R.attr.state_pressed}, getDrawable(iconRes, pressedColorRes, false));
    drawable.addState(new int[0], getDrawable(iconRes, colorRes, shared));
    return drawable;
  }

  /** The normal drawable, and the selected one while the view is selected. */
  public static Drawable createSelectedSelector(int normalRes, int selectedRes) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] {android.R.attr.state_selected}, getDrawable(selectedRes, 0, false));
    drawable.addState(new int[0], getDrawable(normalRes, 0, false));
    return drawable;
  }

  /** A rectangle filled with fillColorRes, its border strokeColorRes strokePx wide, its corners rounded by radiusPx. */
  public static Drawable createStroke(int strokeColorRes, int fillColorRes, int strokePx, int radiusPx) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(DesignColors.getColor(fillColorRes));
    drawable.setStroke(strokePx, DesignColors.getColor(strokeColorRes));
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }
}
