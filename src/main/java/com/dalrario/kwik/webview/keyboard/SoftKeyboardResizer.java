/*
 * Watches global layouts of the activity's content view and sizes it to the visible window frame:
 * a drop of more than a quarter below the recorded height pins the height to the visible height,
 * and anything less restores MATCH_PARENT. attach must run first, because it sets the view and
 * layout params that the callback uses; detach unregisters the listener. An originalHeight of 0
 * means the next layout re-records the baseline.
 */
package com.dalrario.kwik.webview.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Resizes the activity content view to the visible window frame while the soft keyboard is shown.
 */
public class SoftKeyboardResizer {

  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onGlobalLayout;

  private Activity activity;
  private int originalHeight;
  private int lastHeight;
  private View contentView;
  private ViewGroup.LayoutParams contentLayoutParams;

  public SoftKeyboardResizer(Activity activity) {
    this.activity = activity;
  }

  private void onGlobalLayout() {
    captureOriginalHeight();
    updateLayout();
  }

  public void attach() {
    contentView = activity.findViewById(android.R.id.content);
    if (contentView == null) {
      return;
    }
    // Removing the listener first keeps repeated attach calls from registering it twice.
    if (layoutListener != null) {
      contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    contentLayoutParams = contentView.getLayoutParams();
  }

  public void detach() {
    if (contentView != null) {
      contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
  }

  private void captureOriginalHeight() {
    if (originalHeight == 0) {
      originalHeight = contentView.getMeasuredHeight();
      lastHeight = contentView.getMeasuredHeight();
    }
  }

  private void updateLayout() {
    int visibleHeight = getVisibleHeight();
    if (visibleHeight != lastHeight) {
      // For example, with an original height of 2000 and a visible height of 1200, the drop is
      // 800, which exceeds 500, so the height becomes 1200; a visible height of 1800 drops only
      // 200, so the height resets.
      if (originalHeight - visibleHeight > (originalHeight / 4)) {
        // if deviation is over 1/4 of original size assume keyboard is shown and resize
        contentLayoutParams.height = visibleHeight;
      } else {
        // otherwise assume keyboard is hidden and reset to original size
        contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        originalHeight = 0;
      }
      lastHeight = visibleHeight;
      // Asks the parent to lay out again so that the changed height takes effect.
      contentView.getParent().requestLayout();
    }
  }

  private int getVisibleHeight() {
    Rect rect = new Rect();
    contentView.getWindowVisibleDisplayFrame(rect);
    return rect.height();
  }
}
