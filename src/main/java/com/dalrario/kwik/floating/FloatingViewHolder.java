/*
 * Holds a floating view together with its drag helper and visibility controller.
 */
package com.dalrario.kwik.floating;

import android.view.View;

class FloatingViewHolder {
  public View view;
  public FloatingDragHelper controller;
  public VisibilityController layoutParams;
}
