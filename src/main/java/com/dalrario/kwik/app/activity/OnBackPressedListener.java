package com.dalrario.kwik.app.activity;

/** Gets the back press first; returns true when it has handled it. */
public interface OnBackPressedListener {
  boolean onBackPressed();
}
