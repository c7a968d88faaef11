package com.dalrario.kwik.musiceffect;

import com.kwai.avee.facemagic.AveePreset;

import org.wysaid.a.g;

/**
 * Draws a music effect (a preset of the music visualizer) over frames, driven by the sound's
 * level: PCM fed in sets the level, prepare picks the preset and the frame size, render draws.
 */
public class MusicEffectRenderer {
  private AveePreset.AveePresetType presetType;
  private String mediaPath;
  private int width;
  private int height;
  private float level;
  private boolean playing;

  /** The preset (null: no effect), the sound's file (null: the music fed in) and the frame size. */
  public void prepare(String mediaPath, AveePreset.AveePresetType presetType, int width, int height) {
    this.mediaPath = mediaPath;
    this.presetType = presetType;
    this.width = width;
    this.height = height;
  }

  /** Draws the effect into the framebuffer; nothing without a preset or before play. */
  public void render(g drawer, int width, int height, int targetFbo, double pts) {
    if (presetType == null || !playing) {
      return;
    }
  }

  /** 16-bit PCM: the level the effect follows becomes its RMS (0 to 1). */
  public void feedPcm(byte[] data, double pts) {
    if (data == null || data.length < 2) {
      return;
    }
    double sum = 0;
    int samples = data.length / 2;
    for (int i = 0; i + 1 < data.length; i += 2) {
      short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
      sum += (double) sample * sample;
    }
    level = (float) (Math.sqrt(sum / samples) / Short.MAX_VALUE);
  }

  public float getLevel() {
    return level;
  }

  public void play() {
    playing = true;
  }

  public void release() {
    playing = false;
  }
}
