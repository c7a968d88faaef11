package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.model.Media;

/** Hears a tap on a video of the video picker. */
public interface MediaClickListener {
  default void onMediaClicked(Media media) {
  }
}
