package com.dalrario.kwik.design.drawable.selector;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dalrario.kwik.util.ResourceUtils;

/** Rounded backgrounds whose colour follows the view's state. */
public final class DrawableSelectors {
  private DrawableSelectors() {
  }

  /**
   * The normal colour, and the state colour (0: none) while pressed (when pressed) or selected
   * (when selected); corners in pixels, clockwise from the top left.
   */
  public static Drawable create(int normalColorRes, int stateColorRes, int topLeft, int topRight,
      int bottomRight, int bottomLeft, boolean pressed, boolean selected) {
    float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft,
        bottomLeft};
    StateListDrawable drawable = new StateListDrawable();
    if (stateColorRes != 0 && pressed) {
      drawable.addState(new int[] {android.R.attr.state_pressed}, shape(stateColorRes, radii));
    }
    if (stateColorRes != 0 && selected) {
      drawable.addState(new int[] {android.R.attr.state_selected}, shape(stateColorRes, radii));
    }
    drawable.addState(new int[] {}, shape(normalColorRes, radii));
    return drawable;
  }

  private static Drawable shape(int colorRes, float[] radii) {
    GradientDrawable shape = new GradientDrawable();
    shape.setColor(ResourceUtils.getColor(colorRes));
    shape.setCornerRadii(radii);
    return shape;
  }
}
