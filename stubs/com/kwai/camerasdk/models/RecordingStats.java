// Stand-in for the recording statistics of the maker's camera SDK (com.kwai.camerasdk), not served
// by any registry.
package com.kwai.camerasdk.models;

/** A recording's frame rates and frame size, as the preview's, and its length. */
public class RecordingStats extends PreviewStats {
  private final long durationMs;

  public RecordingStats(float minFps, float maxFps, float averageFps, int width, int height, long durationMs) {
    super(minFps, maxFps, averageFps, width, height);
    this.durationMs = durationMs;
  }

  public long getDurationMs() {
    return durationMs;
  }
}
