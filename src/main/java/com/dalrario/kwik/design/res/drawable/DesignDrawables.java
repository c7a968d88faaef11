package com.dalrario.kwik.design.res.drawable;

import android.content.res.ColorStateList;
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

  /**
   * The drawable resource tinted with colorRes, and with pressedColorRes while pressed (0: the
   * same); a shared drawable keeps the resources' cached state.
   */
  public static Drawable getTintedDrawable(int drawableRes, int colorRes, int pressedColorRes, boolean shared) {
    Drawable drawable = getDrawable(drawableRes, 0, shared);
    int color = DesignColors.getColor(colorRes);
    int pressed = pressedColorRes == 0 ? color : DesignColors.getColor(pressedColorRes);
    drawable.setTintList(new ColorStateList(
        new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {pressed, color}));
    return drawable;
  }

  /** The drawable resource as it is. */
  public static Drawable getDrawable(int drawableRes) {
    return getDrawable(drawableRes, 0, true);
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
    return createRoundedBackground(colorRes, DimenUtils.dpToPx(radiusDp));
  }

  /** A rectangle filled with the color resource, its corners rounded by radiusPx pixels. */
  public static Drawable createRoundedBackground(int colorRes, int radiusPx) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setColor(DesignColors.getColor(colorRes));
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }

  /**
   * The drawable resource tinted with colorRes, and with stateColorRes while pressed (pressed true)
   * or while disabled (pressed false).
   */
  public static Drawable getStateDrawable(int drawableRes, int colorRes, int stateColorRes,
      boolean pressed) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] {pressed ? android.R.attr.state_pressed : -android.R.attr.state_enabled},
        getTintedDrawable(drawableRes, stateColorRes));
    drawable.addState(new int[0], getTintedDrawable(drawableRes, colorRes));
    return drawable;
  }

  /** A rectangle of the color resource, widthPx by heightPx, its corners rounded by radiusPx. */
  public static Drawable getDividerDrawable(int colorRes, int widthPx, int heightPx, int radiusPx) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(DesignColors.getColor(colorRes));
    drawable.setSize(widthPx, heightPx);
    drawable.setCornerRadius(radiusPx);
    return drawable;
  }

  /** A gradient of the colors (not resources) in the orientation, its corners rounded by radiusDp. */
  public static Drawable createGradientDrawable(int[] colors, int radiusDp,
      GradientDrawable.Orientation orientation) {
    GradientDrawable drawable = new GradientDrawable(orientation, colors);
    drawable.setCornerRadius(DimenUtils.dpToPx(radiusDp));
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

  /** A stroke of the color resource, widthPx wide, its corners rounded by radiusPx. */
  public static Drawable createStroke(int colorRes, int widthPx, int radiusPx) {
    return createStroke(colorRes, android.R.color.transparent, widthPx, radiusPx);
  }

  /** A rectangle of the color resource with its own radius (px) at each corner. */
  public static Drawable createRoundRect(int colorRes, int topLeft, int topRight, int bottomRight,
      int bottomLeft) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(DesignColors.getColor(colorRes));
    drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight,
        bottomRight, bottomLeft, bottomLeft});
    return drawable;
  }

  /**
   * A rectangle of the color resource rounded by radiusPx; stateful, it shows at half strength
   * while the view is disabled or pressed.
   */
  public static Drawable createRoundedBackground(int colorRes, int radiusPx, boolean stateful) {
    Drawable normal = createRoundedBackground(colorRes, radiusPx);
    if (!stateful) {
      return normal;
    }
    Drawable dimmed = createRoundedBackground(colorRes, radiusPx);
    dimmed.setAlpha(128);
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[] {-android.R.attr.state_enabled}, dimmed);
    drawable.addState(new int[] {android.R.attr.state_pressed}, dimmed);
    drawable.addState(new int[0], normal);
    return drawable;
  }

  /**
   * The drawable resource tinted with colorRes (0: untinted), and with selectedColorRes while the
   * view is selected (selectable) or pressed (pressable).
   */
  public static Drawable createDrawable(int drawableRes, int colorRes, int selectedColorRes,
      boolean selectable, boolean pressable) {
    StateListDrawable drawable = new StateListDrawable();
    Drawable selected = getDrawable(drawableRes, selectedColorRes, false);
    if (selectable) {
      drawable.addState(new int[] {android.R.attr.state_selected}, selected);
    }
    if (pressable) {
      drawable.addState(new int[] {android.R.attr.state_pressed}, selected);
    }
    drawable.addState(new int[0], getDrawable(drawableRes, colorRes, false));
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
}
