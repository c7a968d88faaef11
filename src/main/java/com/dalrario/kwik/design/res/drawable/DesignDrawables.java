package com.dalrario.kwik.design.res.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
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

  /** A gradient through the colors (ints), its corners rounded by radiusPx. */
  public static Drawable createGradientDrawable(int[] colors, int radiusPx,
      GradientDrawable.Orientation orientation) {
    GradientDrawable drawable = new GradientDrawable(orientation, colors);
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }

  /** A plain fill of the color resource. */
  public static Drawable fromColor(int colorRes) {
    return new ColorDrawable(DesignColors.getColor(colorRes));
  }

  /** The first drawable, or the second while the view is selected. */
  public static Drawable getStateDrawable(int normalRes, int selectedRes) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] {android.R.attr.state_selected}, getDrawable(selectedRes, 0, false));
    drawable.addState(new int[0], getDrawable(normalRes, 0, false));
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

  /** A rectangle filled with the color resource, its corners rounded by radiusPx. */
  public static Drawable createRoundDrawable(int colorRes, int radiusPx) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(DesignColors.getColor(colorRes));
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }

  /** A rounded rectangle of the fill color, outlined strokePx wide in the stroke color. */
  public static Drawable strokeRoundRect(int strokeColorRes, int fillColorRes, int strokePx, int radiusPx) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(DesignColors.getColor(fillColorRes));
    drawable.setStroke(strokePx, DesignColors.getColor(strokeColorRes));
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }

  /**
   * The normal drawable, or the selected one while the view is selected (and, as asked, while it
   * is pressed or checked).
   */
  public static Drawable createSelectorDrawable(Drawable normal, Drawable selected, boolean pressed,
      boolean checked) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] {android.R.attr.state_selected}, selected);
    if (pressed) {
      drawable.addState(new int[] {android.R.attr.state_pressed}, selected);
    }
    if (checked) {
      drawable.addState(new int[] {android.R.attr.state_checked}, selected);
    }
    drawable.addState(new int[0], normal);
    return drawable;
  }

  /** The drawable resource tinted with the normal color, or the selected one (see createSelectorDrawable). */
  public static Drawable createTintedSelector(int drawableRes, int normalColorRes, int selectedColorRes,
      boolean pressed, boolean checked) {
    return createSelectorDrawable(getTintedDrawable(drawableRes, normalColorRes),
        getTintedDrawable(drawableRes, selectedColorRes), pressed, checked);
  }
}
