package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 2: the text fades in over its first fifth, its shadow from the keyframes. */
public class ShadowRender extends AlphaTextRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawBackground(canvas);
    drawWithAlpha(canvas);
  }

  @Override
  protected float getMaxProgress() {
    return 0.2f;
  }
}
