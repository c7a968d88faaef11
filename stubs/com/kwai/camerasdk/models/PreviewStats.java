// Stand-in for the preview statistics of the maker's camera SDK (com.kwai.camerasdk), not served by
// any registry.
package com.kwai.camerasdk.models;

/** The preview's frame rates and frame size. */
public class PreviewStats {
  private final float minFps;
  private final float maxFps;
  private final float averageFps;
  private final int width;
  private final int height;

  public PreviewStats(float minFps, float maxFps, float averageFps, int width, int height) {
    this.minFps = minFps;
    this.maxFps = maxFps;
    this.averageFps = averageFps;
    this.width = width;
    this.height = height;
  }

  public float getMinFps() {
    return minFps;
  }

  public float getMaxFps() {
    return maxFps;
  }

  public float getAverageFps() {
    return averageFps;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
