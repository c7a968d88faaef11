package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/** Style 4: the text fades in while its keyframes bounce it. */
public class BounceRender extends AlphaTextRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    drawWithAlpha(canvas);
  }
}
