package com.dalrario.kwik.design.color;

import android.content.res.ColorStateList;

import com.dalrario.kwik.util.ResourceUtils;

/** Text colours by state, from colour resources. */
public final class ColorSelectors {
  private ColorSelectors() {
  }

  /** The colours when pressed, selected, checked, activated and otherwise (normal). */
  public static ColorStateList create(int normalRes, int pressedRes, int selectedRes, int checkedRes,
      int activatedRes) {
    return new ColorStateList(new int[][] {
        {android.R.attr.state_pressed}, {android.R.attr.state_selected},
        {android.R.attr.state_checked}, {android.R.attr.state_activated}, {}},
        new int[] {ResourceUtils.getColor(pressedRes), ResourceUtils.getColor(selectedRes),
            ResourceUtils.getColor(checkedRes), ResourceUtils.getColor(activatedRes),
            ResourceUtils.getColor(normalRes)});
  }
}
