// Stand-in for the maker's music-visualizer presets (Avee, not served by any registry).
package com.kwai.avee.facemagic;

public class AveePreset {
  /** The kinds of music effect. */
  public enum AveePresetType {
    SPECTRUM, WAVE, PULSE
  }
}
