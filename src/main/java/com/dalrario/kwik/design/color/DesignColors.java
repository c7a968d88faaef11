package com.dalrario.kwik.design.color;

import com.dalrario.kwik.app.AppContext;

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
}
