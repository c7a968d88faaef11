package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.Media;

/**
 * Hears the pick: the album shown, and the media tapped in a picker (picked to add, selected or
 * toggled to hand back alone).
 */
public interface PickListener {
  default void onPickingStarted() {
  }

  default void onPickingFinished() {
  }

  default void onAlbumSelected(Album album) {
  }

  default void onMediaPicked(Media media) {
  }

  default void onMediaSelected(Media media) {
  }

  default void onMediaToggled(Media media) {
  }
}
