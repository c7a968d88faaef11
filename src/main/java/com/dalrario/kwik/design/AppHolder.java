package com.dalrario.kwik.design;

/** What the design widgets share across the app: the colour palette of texts. */
public final class AppHolder {
  private static final ColorPalette colorPalette = new ColorPalette();

  private AppHolder() {
  }

  public static ColorPalette getColorPalette() {
    return colorPalette;
  }

  /** Text colours, as colour resources. */
  public static final class ColorPalette {
    public final int defaultTextColor = R.color.color_000000;
    public final int negativeTextColor = R.color.color_ff2453;
  }
}
