package com.dalrario.util;

import android.view.View;
import android.view.ViewGroup;

/** Sizes of views that stand for a frame. */
public final class ViewSizeUtils {
  private ViewSizeUtils() {
  }

  /**
   * Gives the view the ratio of the crop mode's frame (1: square, 2: 3:4, 3: 9:16, else the view
   * keeps its size), turned when the rotation is 90 or 270 degrees, fitted into its parent's width.
   */
  public static void setTargetSize(View view, int cropMode, int rotation) {
    float ratio;
    switch (cropMode) {
      case 1:
        ratio = 1f;
        break;
      case 2:
        ratio = 3f / 4f;
        break;
      case 3:
        ratio = 9f / 16f;
        break;
      default:
        return;
    }
    if (rotation % 180 != 0) {
      ratio = 1f / ratio;
    }
    ViewGroup.LayoutParams params = view.getLayoutParams();
    int width = ScreenUtils.getScreenWidth();
    params.width = width;
    params.height = Math.round(width / ratio);
    view.setLayoutParams(params);
  }
}
