package com.dalrario.widget.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A GestureDetector that also reports the other fingers going down and up, the last finger's up
 * and a cancel, and hands the raw down, move and up to a touch listener.
 */
public class MultiGestureDetector {
  /** The gestures, with the pointer events a plain GestureDetector doesn't report. */
  public interface OnGestureListener
      extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    void onPointerDown(MotionEvent ev);

    void onPointerUp(MotionEvent ev);

    void onUp(MotionEvent ev);

    void onCancel(MotionEvent ev);
  }

  /** The raw touch stream; true from onTouchDown claims the gesture. */
  public interface OnTouchEventListener {
    default boolean onTouchDown(MotionEvent ev) {
      return false;
    }

    default void onTouchMove(MotionEvent ev) {
    }

    default void onTouchUp(MotionEvent ev) {
    }
  }

  private final GestureDetector detector;
  private final OnGestureListener listener;

  public MultiGestureDetector(Context context, OnGestureListener listener) {
    this.listener = listener;
    this.detector = new GestureDetector(context, listener);
    this.detector.setOnDoubleTapListener(listener);
  }

  public boolean onTouchEvent(MotionEvent ev) {
    boolean handled = false;
    if (listener instanceof OnTouchEventListener) {
      OnTouchEventListener touch = (OnTouchEventListener) listener;
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          handled = touch.onTouchDown(ev);
          break;
        case MotionEvent.ACTION_MOVE:
          touch.onTouchMove(ev);
          break;
        case MotionEvent.ACTION_UP:
          touch.onTouchUp(ev);
          break;
        default:
          break;
      }
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_DOWN:
        listener.onPointerDown(ev);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        listener.onPointerUp(ev);
        break;
      case MotionEvent.ACTION_UP:
        listener.onUp(ev);
        break;
      case MotionEvent.ACTION_CANCEL:
        listener.onCancel(ev);
        break;
      default:
        break;
    }
    return detector.onTouchEvent(ev) || handled;
  }
}
