package com.dalrario.kwik.mediapick.gallery;

/** A photo another gallery handed over: its URI, copied into the app before it is picked. */
public class PickRequest {
  public final String path;

  public PickRequest(String path) {
    this.path = path;
  }
}
