package com.dalrario.kwik.profile.event;

import com.dalrario.kwik.model.Video;

/** How far (0 to 100) a saved video's watermarked copy has come, since its start time (ms). */
public class VideoProgressEvent {
  public final Video video;
  public final int percent;
  public final long startTime;

  public VideoProgressEvent(Video video, int percent, long startTime) {
    this.video = video;
    this.percent = percent;
    this.startTime = startTime;
  }
}
