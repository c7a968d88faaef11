package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 1: the text fades in while its keyframes scale it. */
public class ScaleRender extends AlphaTextRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawBackground(canvas);
    drawWithAlpha(canvas);
  }
}
