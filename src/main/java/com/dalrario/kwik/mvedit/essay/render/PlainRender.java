package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 0: the text on its background, moved by its keyframes. */
public class PlainRender extends KeyframeRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawBackground(canvas);
    drawWithStroke(canvas);
  }
}
