package com.dalrario.kwik.mediapick.listener;

/** What the pick page does when asked: show an album (AlbumListener) or another gallery. */
public interface PickActionListener extends AlbumListener {
  void showGalleryPicker();
}
