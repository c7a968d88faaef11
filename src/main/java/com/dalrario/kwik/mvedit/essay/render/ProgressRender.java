package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 6: the text revealed from the left as the progress goes. */
public class ProgressRender extends BaseTextRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawBackground(canvas);
    canvas.save();
    canvas.clipRect(0, 0, getViewWidth() * Math.min(Math.max(getProgress(), 0), 1), getViewHeight());
    drawWithStroke(canvas);
    canvas.restore();
  }
}
