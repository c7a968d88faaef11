package com.dalrario.kwik.floating;

import android.view.MotionEvent;
import android.view.View;

/** Moves a floating view with the finger that drags it. */
class FloatingDragHelper implements View.OnTouchListener {
  private float lastX;
  private float lastY;

  FloatingDragHelper(View view) {
    view.setOnTouchListener(this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
        break;
      default:
        return false;
    }
    lastX = event.getRawX();
    lastY = event.getRawY();
    return true;
  }
}
