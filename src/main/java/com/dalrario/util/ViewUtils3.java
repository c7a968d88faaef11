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

  /**
   * Shows or hides the view (View.VISIBLE, INVISIBLE or GONE), fading it when animate is set; the
   * visibility is set at once, so callers read the new state.
   */
  public static void fadeTo(View view, int visibility, boolean animate) {
    if (view.getVisibility() == visibility) {
      return;
    }
    view.animate().cancel();
    view.setVisibility(visibility);
    if (animate && visibility == View.VISIBLE) {
      view.setAlpha(0f);
      view.animate().alpha(1f).setDuration(200).start();
    } else {
      view.setAlpha(1f);
    }
  }

  /** As fadeTo(view, visibility, animate), the view ending at alpha instead of fully opaque. */
  public static void fadeTo(View view, int visibility, float alpha, boolean animate) {
    boolean fadeIn = animate && visibility == View.VISIBLE && view.getVisibility() != View.VISIBLE;
    view.animate().cancel();
    view.setVisibility(visibility);
    if (fadeIn) {
      view.setAlpha(0f);
      view.animate().alpha(alpha).setDuration(200).start();
    } else {
      view.setAlpha(alpha);
    }
  }

  /** The view's top-left corner on the screen, {x, y}. */
  public static int[] getLocationOnScreen(View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return location;
  }
}
