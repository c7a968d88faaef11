package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose content casts a shadow; this plain one draws its content alone. */
public class ShadowLayout extends FrameLayout {
  public ShadowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
