package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.Album;

/** Hears the album to show: the all-videos or all-photos album of a tab, or a folder. */
public interface AlbumListener {
  void onAlbumSelected(Album album);
}
