package com.dalrario.kwik.tag.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The shoot button floating over a tag page's list: it slides out of sight while the list scrolls
 * on, and back while it scrolls back.
 */
public class TagShootBehavior extends CoordinatorLayout.Behavior<View> {
  public TagShootBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTarget,
      View target, int axes, int type) {
    return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy,
      int[] consumed, int type) {
    if (dy > 0 && child.getTranslationY() == 0) {
      child.animate().translationY(parent.getHeight() - child.getTop()).start();
    } else if (dy < 0 && child.getTranslationY() != 0) {
      child.animate().translationY(0).start();
    }
  }
}
