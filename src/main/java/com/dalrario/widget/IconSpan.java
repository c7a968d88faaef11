package com.dalrario.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws an icon (with its bounds already set) in place of the spanned text, sitting on the
 * text's baseline; the source text stands for the icon when the text is copied.
 */
public class IconSpan extends ImageSpan {
  public IconSpan(Drawable icon, String source) {
    super(icon, source, ImageSpan.ALIGN_BASELINE);
  }
}
