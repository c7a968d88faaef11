package com.dalrario.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** View helpers. */
public final class ViewUtils {
  private ViewUtils() {
  }

  /** Dims the view while it is pressed, so a tap shows. */
  @SuppressLint("ClickableViewAccessibility")
  public static void applyTouchFeedback(View view) {
    view.setOnTouchListener((v, event) -> {
      int action = event.getActionMasked();
      if (action == MotionEvent.ACTION_DOWN) {
        v.setAlpha(0.5f);
      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        v.setAlpha(1.0f);
      }
      return false;
    });
  }

  /** Runs the action now if the view is laid out, else after its next layout. */
  public static void runWhenLaidOut(View view, Runnable action) {
    if (view == null) {
      return;
    }
    if (view.isLaidOut()) {
      action.run();
      return;
    }
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        action.run();
      }
    });
  }

  /** Runs the work once the view has been laid out (on its next pass through the main thread). */
  public static void post(View view, Runnable runnable) {
    view.post(runnable);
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
