package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 3: the text in the colours its keyframes step through. */
public class ColorRender extends KeyframeRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawBackground(canvas);
    drawWithStroke(canvas);
  }
}
