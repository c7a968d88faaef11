/*
 * Fades text in as a function of progress by setting the paint alpha, then draws through the
 * stroke path. By default the fade covers progress 0 to 0.1, for example progress 0.05 gives alpha
 * 127. Alpha is reset to 255 afterwards because the paint is shared with the view.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

/**
 * 透明度渐变的文本渲染器.
 */

public abstract class AlphaTextRenderer extends KeyframeRenderer {

  protected final void drawWithAlpha(Canvas canvas) {
    float duration = getMaxProgress() - getMinProgress();
    float normalProgress = Math.min(Math.max((getProgress() - getMinProgress()) / duration, 0),
            1);
    int value = Math.min((int) (255 * normalProgress), 255);
    value = Math.max(value, 0);

    getPaint().setAlpha(value);

    drawWithStroke(canvas);
    getPaint().setAlpha(255);
  }

  protected float getMinProgress() {
    return 0;
  }

  protected float getMaxProgress() {
    return 0.1f;
  }
}
