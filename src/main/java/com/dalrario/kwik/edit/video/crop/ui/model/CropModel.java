package com.dalrario.kwik.edit.video.crop.ui.model;

import android.graphics.RectF;

/**
 * What the crop panel edits: the crop (fractions of the frame, null for the whole frame), the
 * size the video shows at, its duration (ms), the edit source, the crop mode and rotation of the
 * target frame, the frame's pixels per shown pixel, and the scale the crop is held at (0: free).
 */
public class CropModel {
  public RectF cropInfo;
  public int width;
  public int height;
  public long duration;
  public String source;
  public int cropMode;
  public int rotation;
  public float density;
  public float minScale;

  public long getDuration() {
    return duration;
  }
}
