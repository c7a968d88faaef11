package com.dalrario.kwik.design.color;

import android.content.res.ColorStateList;

import com.dalrario.kwik.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Colors of the design resources, read through the application's resources.
 */
public final class DesignColors {
  private DesignColors() {
  }

  /** The color of the color resource. */
  public static int getColor(int colorRes) {
    return AppContext.get().getResources().getColor(colorRes, null);
  }

  /**
   * The normal color, or another while the view is pressed, selected, disabled or focused; a 0
   * resource leaves that state the normal color.
   */
  public static ColorStateList createColorStateList(int normalRes, int pressedRes, int selectedRes,
      int disabledRes, int focusedRes) {
    List<int[]> states = new ArrayList<>();
    List<Integer> colors = new ArrayList<>();
    int[] stateAttrs = {android.R.attr.state_pressed, android.R.attr.state_selected,
        -android.R.attr.state_enabled, android.R.attr.state_focused};
    int[] stateRes = {pressedRes, selectedRes, disabledRes, focusedRes};
    for (int i = 0; i < stateAttrs.length; i++) {
      if (stateRes[i] != 0) {
        states.add(new int[] {stateAttrs[i]});
        colors.add(getColor(stateRes[i]));
      }
    }
    states.add(new int[0]);
    colors.add(getColor(normalRes));
    int[] values = new int[colors.size()];
    for (int i = 0; i < values.length; i++) {
      values[i] = colors.get(i);
    }
    return new ColorStateList(states.toArray(new int[0][]), values);
  }
}
