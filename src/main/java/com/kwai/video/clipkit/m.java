package com.kwai.video.clipkit;

import java.util.ArrayList;
import java.util.List;

/**
 * The move-effect clip player: it moves the frame through key frames over a duration (ms). It
 * keeps the effect's state; drawing it is the renderer's.
 */
public class m {
  /**
   * Its set-up: a frame width, b frame height, c how long the frame moves (ms), d the points moved, e the
   * clipkit options.
   */
  public static class a_2 {
    public int a;
    public int b;
    public long c;
    public List<?> d;
    public String e;
  }

  private final a_2 options;
  private List<?> keyframes = new ArrayList<>();
  private long duration;
  private boolean playing;

  public m(a_2 options) {
    this.options = options;
  }

  /** Plays or stops the effect. */
  public void a(boolean play) {
    this.playing = play;
  }

  /** The effect's duration in milliseconds. */
  public void a(long duration) {
    this.duration = duration;
  }

  public void a(List<?> keyframes) {
    this.keyframes = keyframes;
  }
}
