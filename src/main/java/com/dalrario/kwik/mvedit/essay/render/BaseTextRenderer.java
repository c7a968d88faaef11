/*
 * Base for essay text renderers. It keeps the bound text view, its own TextPaint, the current
 * progress and the render parameters. Subclasses draw lines themselves from the view's layout,
 * with an optional outline pass and a lazily built background. bindView must run before draw or
 * any drawing helper, because each of them uses the view and paint. Style may be null, and then
 * stroke and background are skipped.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;

import com.dalrario.kwik.mvedit.essay.EssayConfig.RenderParams;
import com.dalrario.kwik.mvedit.essay.EssayTextView;
import com.dalrario.kwik.mvedit.essay.EssayViewFactory;

public abstract class BaseTextRenderer implements Renderer {
  private Drawable background;
  private float progress;
  private EssayTextView view;
  private RenderParams style;
  private TextPaint paint;

  @Override
  public void draw(Canvas canvas) {
    // Syncs the shared paint to the view's current text colour, which keyframes may have changed.
    // Subclasses call this before drawing.
    paint.setColor(view.getCurrentTextColor());
  }

  @Override
  public void bindView(EssayTextView textView) {
    view = textView;
    paint = textView.getPaint();
  }

  @Override
  public void setSize(int width, int height) {

  }


  /**
   * Draws an outline pass and then a fill pass over it. Every paint property is restored
   * afterwards, because the paint belongs to the view.
   */
  protected final void drawWithStroke(Canvas canvas) {
    Log.i("MVEssayAbstractRenderer", getClass().getSimpleName() + "value = " + paint.getAlpha());
    if (!hasStroke()) {
      drawText(canvas);
      return;
    }
    Paint.Style oldStyle = paint.getStyle();
    int oldColor = paint.getColor();
    int oldAlpha = paint.getAlpha();
    float oldStrokeWidth = paint.getStrokeWidth();

    //描边
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(style.strokeColor);
    paint.setStrokeWidth(EssayViewFactory.dpToPx(style.strokeWidth));
    // setColor also replaces the alpha with the colour's own, so the faded alpha is reapplied to
    // keep the outline in step with the fade.
    paint.setAlpha(oldAlpha);
    drawText(canvas);

    //内层
    paint.setStyle(oldStyle);
    paint.setColor(oldColor);
    paint.setStrokeWidth(oldStrokeWidth);
    paint.setAlpha(oldAlpha);
    drawText(canvas);
  }

  private void drawText(Canvas canvas) {
    CharSequence text = view.getText();
    Layout layout = view.getLayout();
    if (layout == null) {
      return;
    }
    canvas.save();
    canvas.translate(view.getCompoundPaddingLeft(), 0);
    // Lines beyond the view's maxLines are not drawn, even if the layout has them.
    int count = Math.min(layout.getLineCount(), view.getMaxLines());
    for (int i = 0; i < count; i++) {
      float startX = layout.getLineLeft(i);
      // The view's baseline is the first line's baseline including top padding, so adding each
      // line's top shifts it down line by line.
      float startY = layout.getLineTop(i) + view.getBaseline();
      CharSequence line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i));
      canvas.drawText(line, 0, line.length(), startX, startY, paint);
    }
    canvas.restore();
  }

  protected final void drawBackground(Canvas canvas) {
    if (!hasBackground()) {
      return;
    }
    // Built once on first use and then reused; a later change of style does not rebuild it.
    if (background == null) {
      background = EssayViewFactory.createBackground(style.background);
    }
    background.setBounds(0, 0, getViewWidth(), getViewHeight());
    background.draw(canvas);
  }

  protected final float getProgress() {
    return progress;
  }

  @Override
  public void setProgress(float progress) {
    this.progress = progress;
  }

  protected final RenderParams getStyle() {
    return style;
  }

  @Override
  public void setRenderParams(RenderParams style) {
    this.style = style;
  }

  protected final EssayTextView getView() {
    return view;
  }

  protected final TextPaint getPaint() {
    return paint;
  }

  protected final int getViewWidth() {
    return view.getWidth();
  }

  protected final int getViewHeight() {
    return view.getHeight();
  }

  protected boolean hasBackground() {
    return style != null && style.background != null;
  }

  protected boolean hasStroke() {
    // An outline needs both a visible colour and a non-zero width.
    return style != null
            && style.strokeColor != Color.TRANSPARENT
            && style.strokeWidth != 0;
  }
}
