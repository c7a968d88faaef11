package com.dalrario.kwik.camerasdk.model;

/** One recorded clip: its file and its length in milliseconds. */
public class RecordClip {
  public final String filePath;
  public final long duration;

  public RecordClip(String filePath, long duration) {
    this.filePath = filePath;
    this.duration = duration;
  }
}
