package com.dalrario.kwik.camerasdk.recorder;

import com.kwai.camerasdk.models.RecordingStats;

/** One recorded clip's frame rates, frame size and length in milliseconds. */
public class SegmentInfo {
  public final float avgFps;
  public final float maxFps;
  public final float minFps;
  public final float width;
  public final float height;
  public final float duration;

  public SegmentInfo(RecordingStats stats) {
    avgFps = stats.getAverageFps();
    maxFps = stats.getMaxFps();
    minFps = stats.getMinFps();
    width = stats.getWidth();
    height = stats.getHeight();
    duration = stats.getDurationMs();
  }
}
