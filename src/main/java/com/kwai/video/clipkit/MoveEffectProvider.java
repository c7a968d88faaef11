package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

import java.util.List;

/** The move effect drawn over an export's frames, as its config says. */
public class MoveEffectProvider extends ExternalFilterRequestListenerV2 {
  /** The frame's size, the points that move and the time of one pass (ms). */
  public static class Config {
    public int width;
    public int height;
    public List<CGEMoveEffectWrapper.Point> effectPoints;
    public long frameTime;
  }

  private final Config config;

  public MoveEffectProvider(Config config) {
    this.config = config;
  }
}
