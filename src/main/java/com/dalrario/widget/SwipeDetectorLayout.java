package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;


/**
 * A layout that tells a listener of horizontal swipes across it (while enabled): the distance of
 * a scroll in dp as it goes, then a left or right swipe when a fling or a scroll of at least
 * MIN_SWIPE_DP ends it. The index is the number of swipes heard so far.
 */
public class SwipeDetectorLayout extends FrameLayout {
  static final int MIN_SWIPE_DP = 60;

  /** Hears the swipes. */
  public interface OnSwipeListener {
    void onSwipeLeft(int index);

    void onSwipeRight(int index);

    void onScroll(float dpX, int index);
  }

  private final GestureDetector detector;
  private OnSwipeListener listener;
  private int index;
  private float scrolledDp;

  public SwipeDetectorLayout(Context context) {
    this(context, null);
  }

  public SwipeDetectorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        scrolledDp = 0;
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrolledDp -= distanceX / getResources().getDisplayMetrics().density;
        if (listener != null) {
          listener.onScroll(scrolledDp, index);
        }
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
          swipe(velocityX < 0);
          scrolledDp = 0;
        }
        return true;
      }
    });
  }

  public void setOnSwipeListener(OnSwipeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    detector.onTouchEvent(event);
    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(scrolledDp) >= MIN_SWIPE_DP) {
      swipe(scrolledDp < 0);
      scrolledDp = 0;
    }
    return true;
  }

  private void swipe(boolean left) {
    if (listener == null) {
      return;
    }
    index++;
    if (left) {
      listener.onSwipeLeft(index);
    } else {
      listener.onSwipeRight(index);
    }
  }
}
