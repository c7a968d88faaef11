package com.dalrario.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** View helpers. */
public final class ViewUtils3 {
  private ViewUtils3() {
  }

  /** Inflates the layout with the parent's layout params, not attached to it. */
  public static View inflate(ViewGroup parent, int layoutRes) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
  }

  public static View inflate(Context context, int layoutRes) {
    return LayoutInflater.from(context).inflate(layoutRes, null);
  }

  /** The view's top-left corner on the screen, {x, y}. */
  public static int[] getLocationOnScreen(View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return location;
  }
}
