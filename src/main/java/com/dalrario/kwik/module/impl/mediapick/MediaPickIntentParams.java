package com.dalrario.kwik.module.impl.mediapick;

/** What the gallery picker is opened for. */
public class MediaPickIntentParams {
  /** How many items may be picked. */
  public int maxCount;
}
