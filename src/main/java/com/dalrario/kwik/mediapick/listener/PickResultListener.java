package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.mediapick.gallery.PickRequest;

/** Hears a photo that another gallery handed over: to add, or to hand back alone at once. */
public interface PickResultListener {
  void onPickRequested(PickRequest request);

  void onPickRequestedAndClose(PickRequest request);
}
