package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 7: the text rising and falling once a cycle of the progress. */
public class WaveRender extends KeyframeRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawBackground(canvas);
    canvas.save();
    canvas.translate(0, (float) Math.sin(2 * Math.PI * getProgress()) * getViewHeight() / 10f);
    drawWithStroke(canvas);
    canvas.restore();
  }
}
