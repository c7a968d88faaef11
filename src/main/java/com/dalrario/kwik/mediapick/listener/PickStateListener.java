package com.dalrario.kwik.mediapick.listener;

/** Hears the picks change. */
public interface PickStateListener {
  default void onSelectedCountChanged(int selectedCount) {
  }

  default void onSelectionCleared() {
  }
}
