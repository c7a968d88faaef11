package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 5: the text moved, turned and scaled by its keyframes, without a background. */
public class TransformRender extends KeyframeRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawWithStroke(canvas);
  }
}
