package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

import com.dalrario.kwik.mvedit.essay.EssayConfig.ProgressRange;

/**
 * Style 8: the text typed out from the left between the typer's start and end progress (the whole
 * progress without them).
 */
public class TyperRender extends BaseTextRenderer {
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    ProgressRange range = getStyle() == null ? null : getStyle().typerParams;
    float start = range == null ? 0 : range.startProgress;
    float end = range == null || range.endProgress <= start ? 1 : range.endProgress;
    float typed = Math.min(Math.max((getProgress() - start) / (end - start), 0), 1);
    drawBackground(canvas);
    canvas.save();
    canvas.clipRect(0, 0, getViewWidth() * typed, getViewHeight());
    drawWithStroke(canvas);
    canvas.restore();
  }
}
